package app.widget.refresh.view

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** The pull-down header of the lists; after a refresh it can show the server's tip ("N new articles"). */
class DefaultHeaderView(private val context: Context?) : TextDragHander("下拉刷新", "正在刷新...") {

    /** Shows the server's tip at the top of the screen; an empty tip shows nothing. */
    fun showTip(tip: String) {
        if (context == null || tip.isEmpty() || tip == "null") return
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).apply { setGravity(Gravity.TOP, 0, 200) }.show()
    }
}
