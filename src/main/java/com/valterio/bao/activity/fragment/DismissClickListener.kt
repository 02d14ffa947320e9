package com.valterio.bao.activity.fragment

import android.content.DialogInterface

/** A dialog button that only closes the dialog. */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
