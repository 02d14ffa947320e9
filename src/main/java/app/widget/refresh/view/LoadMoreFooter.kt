package app.widget.refresh.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liaoinstan.springview.widget.SpringView

/** The pull-up footer of the lists. */
class LoadMoreFooter(context: Context) : SpringView.DragHander {
    private var text: TextView? = null

    override fun getView(inflater: LayoutInflater, viewGroup: ViewGroup): View =
        TextView(viewGroup.context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            setPadding(0, 40, 0, 40)
            text = "上拉加载更多"
        }.also { text = it }

    override fun onStartAnim() {
        text?.text = "正在加载..."
    }

    override fun onFinishAnim() {
        text?.text = "上拉加载更多"
    }
}
