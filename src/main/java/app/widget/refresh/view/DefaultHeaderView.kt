package app.widget.refresh.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.liaoinstan.springview.widget.SpringView

/** The pull-down header of the lists; after a refresh it can show the server's tip ("N new articles"). */
class DefaultHeaderView(private val context: Context?) : SpringView.DragHander {
    private var text: TextView? = null

    override fun getView(inflater: LayoutInflater, viewGroup: ViewGroup): View =
        TextView(viewGroup.context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            setPadding(0, 40, 0, 40)
            text = "下拉刷新"
        }.also { text = it }

    override fun onStartAnim() {
        text?.text = "正在刷新..."
    }

    override fun onFinishAnim() {
        text?.text = "下拉刷新"
    }

    /** Shows the server's tip at the top of the screen; an empty tip shows nothing. */
    fun showTip(tip: String) {
        if (context == null || tip.isEmpty() || tip == "null") return
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).apply { setGravity(Gravity.TOP, 0, 200) }.show()
    }
}
