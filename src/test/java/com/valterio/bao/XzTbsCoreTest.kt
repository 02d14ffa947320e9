/*
 * Checks, under Robolectric, that startTbsPage opens XZTbsWebViewActivity with the name and key
 * given to init as extras, and adds them to the URL as openId and sysname unless the URL already
 * has openId.
 */
package com.valterio.bao

import android.app.Activity
import com.sdk.xiangzi.activity.XZTbsWebViewActivity
import com.sdk.xiangzi.core.impl.XzTbsCoreImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XzTbsCoreTest {
    @Test
    fun startTbsPageAddsTheUserOnlyWhenTheUrlLacksOpenId() {
        // The name and key passed here are what each launch below reports.
        XzTbsCoreImpl.get().init(RuntimeEnvironment.getApplication(), "bcb", "key42")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        XzTbsCoreImpl.get().startTbsPage(activity, "http://sdk.test/page?a=1")
        var intent = shadowOf(activity).nextStartedActivity
        assertEquals(XZTbsWebViewActivity::class.java.name, intent.component!!.className)
        // An existing query gets both pairs appended after &.
        assertEquals("http://sdk.test/page?a=1&openId=key42&sysname=bcb", intent.getStringExtra("loadUrl"))
        assertEquals("bcb", intent.getStringExtra("sysName"))
        assertEquals("key42", intent.getStringExtra("uid"))

        XzTbsCoreImpl.get().startTbsPage(activity, "http://sdk.test/page")
        // With no query, the pairs begin one with ?.
        assertEquals("http://sdk.test/page?openId=key42&sysname=bcb", shadowOf(activity).nextStartedActivity.getStringExtra("loadUrl"))

        // A URL already carrying openId passes through untouched, its other value included.
        XzTbsCoreImpl.get().startTbsPage(activity, "http://sdk.test/page?openId=other")
        intent = shadowOf(activity).nextStartedActivity
        assertEquals("http://sdk.test/page?openId=other", intent.getStringExtra("loadUrl"))
    }
}
