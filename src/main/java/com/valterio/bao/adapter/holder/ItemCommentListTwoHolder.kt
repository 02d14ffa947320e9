/*
 * Holds the views of a reply row, using the same ids as a first-level row but with no reply-count
 * view.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R

/** A reply row. */
class ItemCommentListTwoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Throws at construction if the layout has no item_comment_head, while the other views are
     * nullable and may be absent.
     */
    val headImage = itemView.findViewById(R.id.item_comment_head) as ImageView
    val userNameView: TextView? = itemView.findViewById(R.id.item_comment_name)
    val contentView: TextView? = itemView.findViewById(R.id.item_comment_content)
    val timeView: TextView? = itemView.findViewById(R.id.item_comment_time)
    val likeIcon: ImageView? = itemView.findViewById(R.id.item_comment_upimg)
    val likeCountView: TextView? = itemView.findViewById(R.id.item_comment_uptxt)
    val replyLayout: LinearLayout? = itemView.findViewById(R.id.item_comment_twoclick)
}
