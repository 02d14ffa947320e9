/*
 * Shows a mixed list: DatasBean entries become large video rows, ArtTypeMarker entries become a
 * tappable refresh row, and anything else becomes a default row. getItemViewType maps each entry
 * to a type code, onCreateViewHolder inflates the matching layout, and onBindViewHolder recomputes
 * the code and calls the matching bind method. Each of the three listeners is read when its event
 * happens and is skipped while it is null.
 */
package com.valterio.bao.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.common.listener.AutoLoadListener
import app.core.common.listener.OnLookRefreshListener
import app.core.common.listener.OnRecyclerViewClickListener
import app.core.common.model.ArtTypeMarker
import app.device.UrlUtils
import com.bumptech.glide.Glide
import com.valterio.bao.R
import com.valterio.bao.adapter.holder.ItemDefaultHolder
import com.valterio.bao.adapter.holder.ItemUpLookPositionHolder
import com.valterio.bao.adapter.holder.ItemVideoBigHolder
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.response.ArtVideoListResponse

class VideoListAdapter(
    internal val context: Context,
    private val items: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * Type code for ArtTypeMarker rows; it is public and mutable, and all three type checks read
     * its current value.
     */
    var upLookViewType = 0
    //大图
    private val bigViewType = 10

    /**
     * Only a refresh holder is wired; a click passes the tapped view and the position captured at
     * bind time.
     */
    private fun bindUpLookPosition(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ItemUpLookPositionHolder) {
            holder.layout.setOnClickListener {
                lookRefreshListener?.onLookRefresh(it, position)
            }
        }
    }

    private fun bindVideoBig(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast runs before the holder check, so an entry here that is not a DatasBean throws
        // ClassCastException; onBindViewHolder calls this for the big-video type code.
        val item = items[position] as ArtVideoListResponse.DatasBean
        if (holder is ItemVideoBigHolder) {
            // String templates turn a null field into the text "null". A null read_desc therefore
            // gives "null", of length 4, which ends in the blank branch below.
            val titleText = "${item.art_title}"
            val videoCType = "${item.read_desc}"
            val videoNumText = "${item.read_cnt}次播放"
            val videoBold = item.read_bold

            holder.titleText.text = titleText
            holder.countText.text = videoNumText
            holder.descText.text = videoCType

          // 给描述文字设置红色样式
            if (videoCType != "") {
                val spanableInfo = SpannableString(videoCType)
                // Spans cover index 3 up to, but not including, len, so the first three characters
                // and the last one stay plain. Example: 8 characters give len 7, which styles
                // indices 3 to 6. Fewer than 5 characters give len 3 or less, and the text is
                // blanked.
                val len = videoCType.length -1
                if(len>3) {
                    // Only a read_bold of exactly "1" adds bold; any other value leaves the range
                    // red only.
                    if (videoBold == "1") {
                        val span1 = StyleSpan(android.graphics.Typeface.BOLD)
                        val span2 = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        //文字要从第几个开始变色
                        spanableInfo.setSpan(span1, 3, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        spanableInfo.setSpan(span2, 3, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val span2 = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        spanableInfo.setSpan(span2, 3, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.descText.text = spanableInfo
                }else{
                    holder.descText.text = ""
                }

            }else {
                holder.descText.text = ""
            }

            // 加载视频第一张图片
            val artPic=item.art_pic
            // Only the first picture is loaded, using the application context; a null or empty
            // art_pic starts no load and leaves the image view unchanged.
            if (artPic != null) {
                if(artPic.size>0 ) {
                    Glide.with(MyApplication.mappContext)
                        .asBitmap()
                        .load(UrlUtils.formatImageUrl("${artPic[0]}"))
                        .into(holder.coverImage)
                }
            }
            holder.layout.setOnClickListener {
                this.itemClickListener?.onRecyclerViewClick(
                    it,
                    position
                )
            }

            // Asks for more data when the last entry of a list longer than 6 is bound. With 20
            // items, binding position 19 calls onAutoLoad, and every rebind of that row calls it
            // again.
            if(items.size>6){
                val lastVisibleItem = items.size - 1
                if (position  ==  lastVisibleItem) {
                    this.loadMoreListener?.onAutoLoad()
                }
            }
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is ArtVideoListResponse.DatasBean -> bigViewType
            items[position] is ArtTypeMarker -> upLookViewType
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when {
            viewType == upLookViewType -> bindUpLookPosition(
                holder,
                position
            )
            viewType == bigViewType -> bindVideoBig(holder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Codes that match neither type get the default layout, which no bind method fills.
        return when {
            viewType == upLookViewType -> {
                val view = inflater.inflate(
                    R.layout.item_up_look_position_layout,
                    parent,
                    false
                )
                ItemUpLookPositionHolder(view)
            }
            viewType == bigViewType -> {
                val view = inflater.inflate(R.layout.item_video_big_layout, parent, false)
                ItemVideoBigHolder(view)
            }
            else -> {val view = inflater.inflate(
                R.layout.item_default_layout,
                parent,
                false
            )
                ItemDefaultHolder(view)}
        }
    }


    private var itemClickListener: OnRecyclerViewClickListener? = null
    private var lookRefreshListener: OnLookRefreshListener? = null
    private var loadMoreListener: AutoLoadListener? = null

    fun setOnLoadMoreListener(listener: AutoLoadListener) {
        loadMoreListener = listener
    }

    fun setOnLookRefreshListener(mLookRefreshListener: OnLookRefreshListener) {
        lookRefreshListener = mLookRefreshListener
    }

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener) {
        itemClickListener = listener
    }
}
