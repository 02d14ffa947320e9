/*
 * Implements SpringView's drag handler as one centred grey TextView. It shows the idle text until
 * the loading animation starts, and shows it again once the animation finishes. getView keeps the
 * view it builds in a field, so onStartAnim and onFinishAnim change nothing if they run before
 * getView.
 */
package app.widget.refresh.view

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liaoinstan.springview.widget.SpringView

/** A list's header or footer: one line of text, [idle] while pulled and [busy] while loading. */
open class TextDragHander(private val idle: String, private val busy: String) : SpringView.DragHander {
    private var text: TextView? = null

    override fun getView(inflater: LayoutInflater, viewGroup: ViewGroup): View =
        TextView(viewGroup.context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            setPadding(0, 40, 0, 40)
            // Inside apply, text is the TextView's own property; the class field is assigned only
            // in also.
            text = idle
        }.also { text = it }

    override fun onStartAnim() {
        text?.text = busy
    }

    override fun onFinishAnim() {
        text?.text = idle
    }
}
