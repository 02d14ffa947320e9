package app.device

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.listener.ShareCallback
import app.core.common.model.ShareItem
import com.valterio.bao.R
import com.valterio.bao.adapter.BottomShareAdapter

/**
 * 底部分享弹框
 *
 * Shows [items] four to a row at the bottom of the screen. A tap hands the item's tag to
 * [callback] and closes the dialog.
 */
class ShareDialog(
    activity: Activity,
    private val items: List<ShareItem>,
    private val callback: ShareCallback
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share)
        window?.apply {
            // The theme's framed background would keep the sheet off the screen's edges.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setCanceledOnTouchOutside(true)

        val shareList = findViewById<RecyclerView>(R.id.dialog_share_list)!!
        shareList.layoutManager = GridLayoutManager(context, 4)
        val adapter = BottomShareAdapter(context, items)
        // BottomShareAdapter puts each item's tag on the tapped view.
        adapter.setListener { view, _ ->
            callback.onItemClick(this, view.tag as String)
            dismiss()
        }
        shareList.adapter = adapter
        findViewById<View>(R.id.dialog_share_cancel)!!.setOnClickListener { dismiss() }
    }
}
