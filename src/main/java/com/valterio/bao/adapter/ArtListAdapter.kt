/*
 * Feeds a RecyclerView from a mixed list of response beans and marker objects, choosing one of
 * several row layouts for each item and filling it. getItemViewType sorts each item first by its
 * class and then by a picture-mode or classify string. onCreateViewHolder inflates the layout and
 * holder for that code, and onBindViewHolder asks getItemViewType again to pick a bind method,
 * which casts the item and checks the holder's class before touching views. Article rows and
 * notify rows share the small and three-picture layouts but keep distinct view types, so
 * RecyclerView recycles each kind only into rows of the same kind. Row clicks, taps on the up-look
 * row and reaching the end of a long list go to three optional listeners set after construction.
 */
package com.valterio.bao.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.core.common.model.ArtTypeMarker
import app.core.common.model.DefaultItem
import app.core.common.listener.AutoLoadListener
import app.core.common.listener.OnLookRefreshListener
import app.core.common.listener.OnRecyclerViewClickListener
import app.device.UrlUtils

import com.bumptech.glide.Glide
import com.valterio.bao.R
import com.valterio.bao.adapter.holder.ItemArtListOneBianHolder
import com.valterio.bao.adapter.holder.ItemArtListSmallHolder
import com.valterio.bao.adapter.holder.ItemArtListThreeHolder
import com.valterio.bao.adapter.holder.ItemArtListVideoHolder
import com.valterio.bao.adapter.holder.ItemDefaultHolder
import com.valterio.bao.adapter.holder.ItemUpLookPositionHolder
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.response.ArtVideoListResponse

/**
 * The adapter keeps the caller's list itself and reads it on every count, type and bind call, so a
 * change to that list shows only after the caller notifies the adapter; every position below is an
 * index into it.
 */
class ArtListAdapter(context: Context, private val list: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created on first use, which is the first onCreateViewHolder; it inflates from the context
     * given to the constructor.
     */
    val inflater by lazy { LayoutInflater.from(context) }

    /**
     * Each listener is optional; until its setter below is called, the event it would receive is
     * dropped by the safe call.
     */
    private var recyclerViewClickListener: OnRecyclerViewClickListener? = null
    private var lookRefreshListener: OnLookRefreshListener? = null
    private var loadMoreListener: AutoLoadListener? = null
    private val TYPE_DEFAULT = 1
    /**
     * Equal to 0, which is also what RecyclerView.Adapter's default getItemViewType returns; see
     * the else branch there.
     */
    private var TYPE_UP_LOOK_POSITION = 0
    /**
     * Codes 5 to 7 are for notify beans and 10 to 12 for article beans, so a notify row and an
     * article row using the same layout still land in separate recycle pools.
     */
    private val TYPE_TOP_SMALL = 5
    private val TYPE_TOP_THREE = 6
    private val TYPE_TOP_ONE_BIAN = 7
    private val TYPE_SMALL = 10
    private val TYPE_THREE = 11
    private val TYPE_VIDEO = 12

    /**
     * Only the code is known here, not the item; the small and three layouts are each inflated for
     * two codes, and any unmatched code, TYPE_DEFAULT included, gets the default layout and
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_UP_LOOK_POSITION -> {
                val view = inflater.inflate(R.layout.item_up_look_position_layout, parent, false)
                ItemUpLookPositionHolder(view)
            }
            TYPE_VIDEO -> {
                val view = inflater.inflate(R.layout.item_art_list_video_layout, parent, false)
                ItemArtListVideoHolder(view)
            }
            TYPE_SMALL -> {
                val view = inflater.inflate(R.layout.item_art_list_small_layout, parent, false)
                ItemArtListSmallHolder(view)
            }
            TYPE_THREE -> {
                val view = inflater.inflate(R.layout.item_art_list_three_layout, parent, false)
                ItemArtListThreeHolder(view)
            }
            TYPE_TOP_SMALL -> {
                val view = inflater.inflate(R.layout.item_art_list_small_layout, parent, false)
                ItemArtListSmallHolder(view)
            }
            TYPE_TOP_THREE -> {
                val view = inflater.inflate(R.layout.item_art_list_three_layout, parent, false)
                ItemArtListThreeHolder(view)
            }
            TYPE_TOP_ONE_BIAN -> {
                val view = inflater.inflate(R.layout.item_art_list_one_bian_layout, parent, false)
                ItemArtListOneBianHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_default_layout, parent, false)
                ItemDefaultHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Example: a DatasBean with art_classify "1" gives TYPE_VIDEO whatever its art_picmode; one
     * with classify "2" and picmode "M_TT_PB3" gives TYPE_THREE; a TopNotifyBean whose pic_mode is
     * "M_TT_PB1" gives TYPE_TOP_ONE_BIAN.
     */
    override fun getItemViewType(position: Int): Int {
        when {
            // Notify beans are sorted by pic_mode alone; an unknown mode falls to TYPE_DEFAULT,
            // which onBindViewHolder leaves unbound.
            list[position] is ArtVideoListResponse.TopNotifyBean -> {
                return when ((list[position] as ArtVideoListResponse.TopNotifyBean).pic_mode) {
                    "M_TL_PR" -> TYPE_TOP_SMALL
                    "M_TT_PB1" -> TYPE_TOP_ONE_BIAN
                    "M_TT_PB3" -> TYPE_TOP_THREE
                    else -> TYPE_DEFAULT
                }
            }
            list[position] is ArtVideoListResponse.DatasBean -> {
                val bean = list[position] as ArtVideoListResponse.DatasBean
                when {
                    // Classify "1" is tested before the picture mode, so art_picmode is ignored
                    // for these rows; every other classify value goes by picture mode.
                    bean.art_classify == "1" -> {
                        return TYPE_VIDEO
                    }
                    else -> {
                        return when (bean.art_picmode) {
                            "M_TL_PR" -> TYPE_SMALL
                            "M_TT_PB3" -> TYPE_THREE
                            else -> TYPE_DEFAULT
                        }
                    }
                }
            }
            list[position] is ArtTypeMarker -> {
                return TYPE_UP_LOOK_POSITION
            }
            list[position] is DefaultItem -> {
                return TYPE_DEFAULT
            }
            else -> {
                // RecyclerView.Adapter's default returns 0, the same value as
                // TYPE_UP_LOOK_POSITION, so an item of any other class is inflated with the
                // up-look layout and bound by bindUpLookPosition.
                return super.getItemViewType(position)
            }
        }
    }

    /**
     * The type is recomputed from the item rather than read from the holder; TYPE_DEFAULT and any
     * other code have no branch, so those holders stay as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_UP_LOOK_POSITION -> {
                bindUpLookPosition(holder, position)
            }
            TYPE_VIDEO -> {
                bindVideoBean(holder, position)
            }
            TYPE_SMALL -> {
                bindSmallBean(holder, position)
            }
            TYPE_THREE -> {
                bindThreeBean(holder, position)
            }
            TYPE_TOP_SMALL -> {
                bindSmallNotify(holder, position)
            }
            TYPE_TOP_THREE -> {
                bindThreeNotify(holder, position)
            }
            TYPE_TOP_ONE_BIAN -> {
                bindOneBianNotify(holder, position)
            }
        }
    }

    /**
     * A tap reports the position captured at bind time to the look-refresh listener; the item at
     * that position is never read.
     */
    fun bindUpLookPosition(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemUpLookPositionHolder) {
            holder.layout.setOnClickListener {
                lookRefreshListener?.onLookRefresh(it, position)
            }
        }
    }

    /**
     * Fills a video row: title, read count with a fixed suffix, type name, a partly highlighted
     * description, the first picture and a click handler.
     */
    fun bindVideoBean(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position] as ArtVideoListResponse.DatasBean
        if (holder is ItemArtListVideoHolder) {
            // Prefixing "" turns each value into a String; a null field becomes the text "null"
            // rather than failing.
            val title = "" + bean.art_title
            val viewCount = "" + bean.read_cnt + "阅读"
            val typeName = "" + bean.art_typename
            val readDesc = "" + bean.read_desc
            val readDescBold = bean.read_bold
            // For classify "2" the type name goes to durationText and tagText is hidden; for any
            // other value the roles swap, so exactly one of the two is visible.
            if (bean.art_classify == "2") {
                holder.durationText.visibility = View.VISIBLE
                holder.tagText.visibility = View.GONE
                holder.durationText.text = typeName
            } else {
                holder.durationText.visibility = View.GONE
                holder.tagText.visibility = View.VISIBLE
                holder.tagText.text = typeName
            }
            holder.titleText.text = title
            holder.viewCountText.text = viewCount
            // An absent read_desc still passes this test, because the concatenation above turned
            // it into "null".
            if (readDesc != "") {
                val builder = SpannableString("" + readDesc)
                val highlightStart = 3//索引位置
                // The highlight skips the first three characters and the last one. Example: an
                // 8-character description gets its span over indices 3 to 6 (end 7 exclusive); at
                // 5 characters only index 3 is marked; at 4 or fewer, "null" included, end is not
                // past start and the field is cleared instead of shown plain.
                val highlightEnd = readDesc.length - 1
                if (highlightEnd > highlightStart) {
                    // A read_bold of "1" adds bold over the same range; any other value, null
                    // included, gives the red colour only.
                    if (readDescBold == "1") {
                        val boldSpan = StyleSpan(Typeface.BOLD)//加粗
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//变色
                        builder.setSpan(boldSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.setSpan(redSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//变色
                        builder.setSpan(redSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.commentText.text = builder
                } else {
                    holder.commentText.text = ""
                }
            } else {
                holder.commentText.text = ""
            }
            val artPic = bean.art_pic
            // Only the first picture is used, passed through UrlUtils.formatImageUrl before
            // loading.
            if (artPic != null && artPic.size > 0) {
                Glide.with(MyApplication.mappContext)
                        .asBitmap()
                        .load(UrlUtils.formatImageUrl("" + artPic[0]))
                        .into(holder.coverImage)
            } else {
                // a recycled row keeps no earlier article's picture
                Glide.with(MyApplication.mappContext).clear(holder.coverImage)
            }
            // The listener is replaced on every bind, so a recycled view reports its newly bound
            // position, not its previous one.
            holder.rootLayout.setOnClickListener {
                recyclerViewClickListener?.onRecyclerViewClick(it, position)
            }

            // Binding the last row of a list longer than six asks for more data; this fires on
            // every bind of that row and only from article rows, so a list ending in a notify,
            // marker or default item never triggers it.
            if (list.size > 6 && position == list.size - 1) {
                loadMoreListener?.onAutoLoad()
            }
        }
    }

    /**
     * Same field flow as bindVideoBean on the small layout, with the read count in authorText and
     * the highlighted description in durationText. The title turns #999999 when isReadOver is true
     * and #212121 otherwise; setting both ways matters because a recycled view keeps its last
     * colour.
     */
    fun bindSmallBean(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position] as ArtVideoListResponse.DatasBean
        if (holder is ItemArtListSmallHolder) {
            val title = "" + bean.art_title
            val readCount = "" + bean.read_cnt + "阅读"
            val typeName = "" + bean.art_typename
            val readDesc = "" + bean.read_desc
            val readDescBold = bean.read_bold
            // Classify "2" shows the type name in descText and hides countText; other values swap
            // them.
            if (bean.art_classify == "2") {
                holder.descText.visibility = View.VISIBLE
                holder.countText.visibility = View.GONE
                holder.descText.text = typeName
            } else {
                holder.descText.visibility = View.GONE
                holder.countText.visibility = View.VISIBLE
                holder.countText.text = typeName
            }
            holder.titleText.text = title
            if (bean.isReadOver) {
                holder.titleText.setTextColor(Color.parseColor("#999999"))
            } else {
                holder.titleText.setTextColor(Color.parseColor("#212121"))
            }
            holder.authorText.text = readCount
            // Same highlight rule as bindVideoBean: characters 3 up to the last one, cleared when
            // the description has fewer than five characters.
            if (readDesc != "") {
                val builder = SpannableString("" + readDesc)
                val highlightStart = 3//索引位置
                val highlightEnd = readDesc.length - 1
                if (highlightEnd > highlightStart) {
                    if (readDescBold == "1") {
                        val boldSpan = StyleSpan(Typeface.BOLD)//加粗
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//变色
                        builder.setSpan(boldSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.setSpan(redSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//变色
                        builder.setSpan(redSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.durationText.text = builder
                } else {
                    holder.durationText.text = ""
                }
            } else {
                holder.durationText.text = ""
            }
            val artPic = bean.art_pic
            if (artPic != null && artPic.size > 0) {
                Glide.with(MyApplication.mappContext)
                        .asBitmap()
                        .load(UrlUtils.formatImageUrl("" + artPic[0]))
                        .into(holder.coverImage)
            } else {
                // Without a picture the earlier request is cleared, so a recycled row drops its
                // previous cover.
                Glide.with(MyApplication.mappContext).clear(holder.coverImage)
            }
            holder.rootLayout.setOnClickListener {
                recyclerViewClickListener?.onRecyclerViewClick(it, position)
            }

            if (list.size > 6 && position == list.size - 1) {
                loadMoreListener?.onAutoLoad()
            }
        }
    }

    /**
     * Three-picture article row: type name in timeText or viewCountText by classify, read count in
     * commentText, highlighted description in likeText, and up to three pictures.
     */
    fun bindThreeBean(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position] as ArtVideoListResponse.DatasBean
        if (holder is ItemArtListThreeHolder) {
            val title = "" + bean.art_title
            val readCount = "" + bean.read_cnt + "阅读"
            val typeName = "" + bean.art_typename
            val readDesc = "" + bean.read_desc
            val readDescBold = bean.read_bold
            if (bean.art_classify == "2") {
                holder.timeText.visibility = View.VISIBLE
                holder.viewCountText.visibility = View.GONE
                holder.timeText.text = typeName
            } else {
                holder.timeText.visibility = View.GONE
                holder.viewCountText.visibility = View.VISIBLE
                holder.viewCountText.text = typeName
            }
            holder.titleText.text = title
            if (bean.isReadOver) {
                holder.titleText.setTextColor(Color.parseColor("#999999"))
            } else {
                holder.titleText.setTextColor(Color.parseColor("#212121"))
            }
            holder.commentText.text = readCount
            // Same highlight rule as the other article rows, drawn into likeText.
            if (readDesc != "") {
                val builder = SpannableString("" + readDesc)
                val highlightStart = 3//索引位置
                val highlightEnd = readDesc.length - 1
                if (highlightEnd > highlightStart) {
                    if (readDescBold == "1") {
                        val boldSpan = StyleSpan(Typeface.BOLD)//加粗
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//变色
                        builder.setSpan(boldSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.setSpan(redSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val redSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))//变色
                        builder.setSpan(redSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.likeText.text = builder
                } else {
                    holder.likeText.text = ""
                }
            } else {
                holder.likeText.text = ""
            }

            val artPic = bean.art_pic
            // a recycled row keeps none of an earlier article's pictures
            Glide.with(MyApplication.mappContext).clear(holder.coverImage1)
            Glide.with(MyApplication.mappContext).clear(holder.coverImage2)
            Glide.with(MyApplication.mappContext).clear(holder.coverImage3)
            // Only counts 1, 2 and 3 load anything; an empty list or more than three pictures
            // leaves all covers cleared, and a count below three leaves the later covers empty.
            if (artPic != null) {
                when (artPic.size) {
                    1 -> {
                        // An address starting with "//" gets "http:" in front; others load as they
                        // are, and these paths skip UrlUtils.formatImageUrl.
                        var pic1 = "" + artPic[0]
                        pic1 = if (pic1.startsWith("//")) "http:" + pic1 else pic1
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load("" + pic1)
                                .into(holder.coverImage1)
                    }
                    2 -> {
                        var pic1 = "" + artPic[0]
                        pic1 = if (pic1.startsWith("//")) "http:" + pic1 else pic1
                        var pic2 = "" + artPic[1]
                        pic2 = if (pic2.startsWith("//")) "http:" + pic2 else pic2
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic1)
                                .into(holder.coverImage1)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic2)
                                .into(holder.coverImage2)

                    }
                    3 -> {
                        var pic1 = "" + artPic[0]
                        pic1 = if (pic1.startsWith("//")) "http:" + pic1 else pic1
                        var pic2 = "" + artPic[1]
                        pic2 = if (pic2.startsWith("//")) "http:" + pic2 else pic2
                        var pic3 = "" + artPic[2]
                        pic3 = if (pic3.startsWith("//")) "http:" + pic3 else pic3
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic1)
                                .into(holder.coverImage1)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic2)
                                .into(holder.coverImage2)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic3)
                                .into(holder.coverImage3)
                    }
                }
            }
            holder.rootLayout.setOnClickListener {
                recyclerViewClickListener?.onRecyclerViewClick(it, position)
            }

            // Same end-of-list trigger as the video and small article rows.
            if (list.size > 6 && position == list.size - 1) {
                loadMoreListener?.onAutoLoad()
            }
        }
    }

    /** A notify row's colour; a missing or unreadable one gives the plain title colour. */
    private fun notifyColor(bean: ArtVideoListResponse.TopNotifyBean): Int = try {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names; any other text
        // throws, and the catch below returns the default.
        Color.parseColor("" + bean.color)
    } catch (e: RuntimeException) { // unknown ("null" among them) or empty
        Color.parseColor("#212121")
    }

    /**
     * Fills a small-layout notify row: title and type name in the bean's colour, read count in
     * authorText and read price in durationText. Unlike bindSmallBean it never sets the visibility
     * of descText or countText, so they keep what the layout gave them.
     */
    fun bindSmallNotify(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position] as ArtVideoListResponse.TopNotifyBean
        if (holder is ItemArtListSmallHolder) {
            // If title is null, Kotlin's toString on a nullable value gives the text "null", which
            // is then shown.
            val title = bean.title.toString()
            holder.titleText.text = title
            // bean.color is a colour string such as "#RRGGBB"; see notifyColor for a missing one.
            holder.titleText.setTextColor(notifyColor(bean))
            holder.countText.text = bean.type_name.toString()
            holder.countText.setTextColor(notifyColor(bean))
            holder.authorText.text = bean.read_cnt.toString()
            holder.durationText.text = bean.read_price.toString()
            val pic = bean.pic
            if (pic != null && pic.size > 0) {
                Glide.with(MyApplication.mappContext)
                        .asBitmap()
                        .load(UrlUtils.formatImageUrl("" + pic[0]))
                        .into(holder.coverImage)
            }
            // Notify rows never call the load-more listener, even when they are the last row.
            holder.rootLayout.setOnClickListener {
                recyclerViewClickListener?.onRecyclerViewClick(it, position)
            }
        }
    }

    /**
     * Three-picture notify row: title and type name in the bean's colour, read count in
     * commentText, read price in likeText, and pictures by the same 1, 2 or 3 rule as
     * bindThreeBean, without clearing the three covers first.
     */
    fun bindThreeNotify(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position] as ArtVideoListResponse.TopNotifyBean
        if (holder is ItemArtListThreeHolder) {
            val title = bean.title.toString()
            holder.titleText.text = title
            holder.titleText.setTextColor(notifyColor(bean))
            holder.viewCountText.text = bean.type_name.toString()
            holder.viewCountText.setTextColor(notifyColor(bean))
            holder.commentText.text = bean.read_cnt.toString()
            holder.likeText.text = bean.read_price.toString()
            val pic = bean.pic
            // Any size other than 1, 2 or 3 loads no picture; "//" addresses get "http:" as in
            // bindThreeBean.
            if (pic != null) {
                when (pic.size) {
                    1 -> {
                        var pic1 = "" + pic[0]
                        pic1 = if (pic1.startsWith("//")) "http:" + pic1 else pic1
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load("" + pic1)
                                .into(holder.coverImage1)
                    }
                    2 -> {
                        var pic1 = "" + pic[0]
                        pic1 = if (pic1.startsWith("//")) "http:" + pic1 else pic1
                        var pic2 = "" + pic[1]
                        pic2 = if (pic2.startsWith("//")) "http:" + pic2 else pic2
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic1)
                                .into(holder.coverImage1)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic2)
                                .into(holder.coverImage2)
                    }
                    3 -> {
                        var pic1 = "" + pic[0]
                        pic1 = if (pic1.startsWith("//")) "http:" + pic1 else pic1
                        var pic2 = "" + pic[1]
                        pic2 = if (pic2.startsWith("//")) "http:" + pic2 else pic2
                        var pic3 = "" + pic[2]
                        pic3 = if (pic3.startsWith("//")) "http:" + pic3 else pic3
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic1)
                                .into(holder.coverImage1)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic2)
                                .into(holder.coverImage2)
                        Glide.with(MyApplication.mappContext)
                                .asBitmap()
                                .load(pic3)
                                .into(holder.coverImage3)
                    }
                }
            }
            holder.rootLayout.setOnClickListener {
                recyclerViewClickListener?.onRecyclerViewClick(it, position)
            }
        }
    }

    /**
     * One-bian notify row: title shown only when present, type name in descText in the bean's
     * colour, read count in infoText, read price in tagText, and the first picture through
     * UrlUtils.formatImageUrl.
     */
    fun bindOneBianNotify(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position] as ArtVideoListResponse.TopNotifyBean
        if (holder is ItemArtListOneBianHolder) {
            val title = bean.title
            // A null or empty title sets the view to GONE, so it takes no space in the row.
            if (title != null && "" != title) {
                holder.titleText.visibility = View.VISIBLE
                holder.titleText.text = title
            } else {
                holder.titleText.visibility = View.GONE
            }
            // The colour is applied even when the title is hidden.
            holder.titleText.setTextColor(notifyColor(bean))
            holder.descText.text = bean.type_name.toString()
            holder.descText.setTextColor(notifyColor(bean))
            holder.infoText.text = bean.read_cnt.toString()
            holder.tagText.text = bean.read_price.toString()
            val pic = bean.pic
            if (pic != null && pic.size > 0) {
                Glide.with(MyApplication.mappContext)
                        .asBitmap()
                        .load(UrlUtils.formatImageUrl("" + pic[0]))
                        .into(holder.coverImage)
            }
            holder.rootLayout.setOnClickListener {
                recyclerViewClickListener?.onRecyclerViewClick(it, position)
            }
        }
    }

    /**
     * Setters may be called at any time; the bound click lambdas read the field when tapped, so a
     * listener set after binding still receives clicks.
     */
    fun setRecyclerViewClickListener(listener: OnRecyclerViewClickListener) {
        this.recyclerViewClickListener = listener
    }

    /**
     * Receives taps on up-look rows only.
     */
    fun setLookRefreshListener(mLookRefreshListener: OnLookRefreshListener) {
        this.lookRefreshListener = mLookRefreshListener
    }

    /**
     * Article rows call it when the last row of a list longer than six is bound; a replacement
     * takes effect at the next such bind.
     */
    fun setLoadMoreListener(listener: AutoLoadListener) {
        this.loadMoreListener = listener
    }
}
