/*
 * Drives CustomJfLayout's timer by advancing the paused main looper in whole seconds. The listener
 * records every (current value, finished) pair the layout reports. With the default type the timer
 * counts up on its own to the maximum and reports finished exactly once. With type 1 each start
 * call runs only part of the way. In both tests the maximum and the listener are set before
 * onStartTimerHandler is called.
 */
package com.valterio.bao

import android.os.Looper
import android.view.ContextThemeWrapper
import com.valterio.bao.widget.remote.CustomJfLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JfTimerTest {
    private val layout = CustomJfLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
    private val reports = ArrayList<Pair<Int, Boolean>>()

    /**
     * idleFor runs every main-looper task that falls due within the given time, so tick(20) gives
     * a 6-second run ample time to finish.
     */
    private fun tick(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun reachesTheMaximumAndReportsItOnce() {
        layout.setMaxTimerValue(6)
        layout.setOnTimerOverListener { cur, finish -> reports.add(cur to finish) }
        layout.onStartTimerHandler(1)
        tick(20)
        // Six reports, 1 through 6; only the last one has finished = true.
        assertEquals((1..6).map { it to (it == 6) }, reports)
        assertTrue(layout.jfFinishFlag)
        assertFalse(layout.isJfIng)
        // Starting again after finishing adds no report.
        layout.onStartTimerHandler(1)
        tick(5)
        assertEquals("a finished timer does not start again", 6, reports.size)
    }

    @Test
    fun eachTapCountsOneIntervalUntilTheMaximum() {
        layout.setJfTimerType(1)
        layout.setMaxTimerValue(6) // interval 2
        layout.setOnTimerOverListener { cur, finish -> reports.add(cur to finish) }
        layout.onStartTimerHandler(1)
        tick(10)
        // The first start stops after the values 1 and 2, with the timer no longer running.
        assertEquals(listOf(1 to false, 2 to false), reports)
        assertFalse(layout.isJfIng)
        layout.onStartTimerHandler(3)
        tick(10)
        // The second start reaches 6, and this is the only report with finished = true.
        assertEquals(6 to true, reports.last())
        assertEquals(1, reports.count { it.second })
    }
}
