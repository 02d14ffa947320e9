package com.valterio.bao.base

import android.app.Activity
import android.content.Context
import com.tencent.smtt.sdk.WebChromeClient

/** The pages' chrome client; screens override the title and file-chooser callbacks they need. */
open class BaseWebChromeClient(protected val context: Context, protected val activity: Activity) : WebChromeClient()
