/*
 * Shows a list of article entries in one of two row layouts, a single-cover row or a three-picture
 * row, picked per item from its picture-mode field. getItemViewType chooses the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to
 * bindSmallItem or bindThreeItem. Those two methods fill the texts, a partly red description, the
 * cover images and a click handler. Both bind methods read the shared dataList and report taps
 * through the single clickListener, which may be set before or after rows are bound.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.OnRecyclerViewClickListener;
import app.device.UrlUtils;

import com.bumptech.glide.Glide;
import com.valterio.bao.R;
import com.valterio.bao.adapter.holder.ItemArtListSmallHolder;
import com.valterio.bao.adapter.holder.ItemArtListThreeHolder;
import com.valterio.bao.adapter.holder.ItemDefaultHolder;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.response.ExitAppResponse;

import java.util.List;

public final class ExitAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public LayoutInflater inflater;

    /**
     * The constructor stores the caller's list itself, so later edits to it are seen on the next
     * bind; item count and types are read from it live, so the adapter must be notified after such
     * edits. The list must not be null, since getItemCount calls size on it.
     */
    public List<ExitAppResponse.DatasBean> dataList;

    /**
     * These are the view-type codes returned by getItemViewType and matched in onCreateViewHolder
     * and onBindViewHolder. They are instance fields, so the same two values hold for every
     * adapter.
     */
    public final int TYPE_SMALL = 10;
    public final int TYPE_THREE = 11;

    /**
     * Read when a tap happens, not when a row is bound, so a listener set after binding still
     * receives taps; while it is null, taps do nothing.
     */
    public OnRecyclerViewClickListener clickListener;

    public ExitAppAdapter(Context context, List<ExitAppResponse.DatasBean> list) {
        dataList = list;
        inflater = LayoutInflater.from(context);
    }

    public final void setOnItemClickListener(OnRecyclerViewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the value M_TT_PB3 selects the three-picture row. A null mode, M_TL_PR and every
        // unknown value all give the small row, so each item gets a layout whatever mode it
        // carries.
        ExitAppResponse.DatasBean data = dataList.get(position);
        String artStyle = data.getArt_picmode();
        int type;
        if (artStyle == null) {
            type = TYPE_SMALL;
        } else {
            switch (artStyle) {
                case "M_TL_PR":
                    type = TYPE_SMALL;
                    break;
                case "M_TT_PB3":
                    type = TYPE_THREE;
                    break;
                default:
                    type = TYPE_SMALL;
                    break;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the item instead of reading the holder's own type. Each bind
        // method then checks the holder class, so a holder of the other class is left unfilled
        // instead of being cast wrongly.
        int itemType = getItemViewType(position);
        if (itemType == TYPE_SMALL) {
            bindSmallItem(holder, position);
        } else if (itemType == TYPE_THREE) {
            bindThreeItem(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type inflates its own row layout against parent without attaching it, as
        // RecyclerView requires, and wraps it in the holder class that the matching bind method
        // checks for.
        if (viewType == TYPE_SMALL) {
            View view = inflater.inflate(R.layout.item_art_list_small_layout, parent, false);
            return new ItemArtListSmallHolder(view);
        } else if (viewType == TYPE_THREE) {
            View view = inflater.inflate(R.layout.item_art_list_three_layout, parent, false);
            return new ItemArtListThreeHolder(view);
        }
        View defaultView = inflater.inflate(R.layout.item_default_layout, parent, false);
        return new ItemDefaultHolder(defaultView);
    }

    /**
     * 绑定小图数据
     */
    public final void bindSmallItem(RecyclerView.ViewHolder holder, final int position) {
        ExitAppResponse.DatasBean data = dataList.get(position);

        // Only the small-row holder is filled; any other holder is left as it was.
        if (holder instanceof ItemArtListSmallHolder) {
            // Concatenating with an empty string turns a null field into the text null instead of
            // throwing; the read count gets its suffix appended in the same way.
            String title = "" + data.getArt_title();
            String readCount = data.getRead_cnt() + "阅读";
            String artTypeName = "" + data.getArt_typename();

            String readDesc = "" + data.getRead_desc();
            String readBold = data.getRead_bold();


            // Both texts get their visibility set on either branch, because a recycled row may
            // still carry the other branch's state; in both cases the type name is the text shown.
            if ("2".equals(data.getArt_classify())) {
                //显示短视频
                ((ItemArtListSmallHolder) holder).getDescText().setVisibility(View.VISIBLE);
                ((ItemArtListSmallHolder) holder).getCountText().setVisibility(View.GONE);
                ((ItemArtListSmallHolder) holder).getDescText().setText(artTypeName);
            } else {
                ((ItemArtListSmallHolder) holder).getDescText().setVisibility(View.GONE);
                ((ItemArtListSmallHolder) holder).getCountText().setVisibility(View.VISIBLE);
                ((ItemArtListSmallHolder) holder).getCountText().setText(artTypeName);
            }
            ((ItemArtListSmallHolder) holder).getTitleText().setText(title);
            ((ItemArtListSmallHolder) holder).getAuthorText().setText(readCount);
            // An empty description clears the text, so a recycled row keeps no earlier item's
            // description.
            if (!readDesc.equals("")) {
                //处理描述信息
                SpannableString ss1 = new SpannableString("" + readDesc);

                // The span runs from index 3 up to, but not including, the last character, so the
                // first three characters and the final one keep their default style. Example: for
                // a seven-character description, end is 6 and indices 3 to 5 are styled. end must
                // exceed start, which needs at least five characters; shorter text, including a
                // null description turned into the four-letter text null, shows as empty.
                int end = readDesc.length() - 1;
                int start = 3;
                if(end > start){
                    // A bold flag of 1 adds bold on top of the red colour; any other value, null
                    // included, gives red only. SPAN_INCLUSIVE_EXCLUSIVE makes text later inserted
                    // at the span's start join it, while text inserted at its end does not.
                    if ("1".equals(readBold)) {
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        //加粗显示
                        ss1.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //颜色显示
                        ss1.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        //颜色显示
                        ss1.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    ((ItemArtListSmallHolder) holder).getDurationText().setText(ss1);
                } else {
                    ((ItemArtListSmallHolder) holder).getDurationText().setText("");
                }
            } else {
                ((ItemArtListSmallHolder) holder).getDurationText().setText("");
            }
            // Only the first picture is used, and its URL goes through UrlUtils.formatImageUrl,
            // while the three-picture row adds the http scheme itself. Glide is given the
            // application context, so these loads are not tied to an activity's lifecycle.
            List<String> picList = data.getArt_pic();
            if (picList != null && picList.size() > 0) {
                String imageUrl = "" + picList.get(0);
                Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load(UrlUtils.formatImageUrl(imageUrl)).into(((ItemArtListSmallHolder) holder).getCoverImage());
            } else {
                // a recycled row keeps no earlier item's picture
                Glide.with(MyApplication.Companion.getMappContext()).clear(((ItemArtListSmallHolder) holder).getCoverImage());
            }
            ((ItemArtListSmallHolder) holder).getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final value captured at bind time, so if items are inserted
                    // or removed without this row being rebound, the listener receives the old
                    // index.
                    if (clickListener != null) {
                        clickListener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * 绑定三图数据
     */
    public final void bindThreeItem(RecyclerView.ViewHolder holder, final int position) {
        ExitAppResponse.DatasBean data = dataList.get(position);

        // Follows the same steps as bindSmallItem on the three-picture holder's views. The time
        // and view-count texts take the place of the desc and count texts, the comment text shows
        // the read count, and the like text carries the styled description.
        if (holder instanceof ItemArtListThreeHolder) {
            String title = "" + data.getArt_title();
            String readCount = data.getRead_cnt() + "阅读";
            String artTypeName = "" + data.getArt_typename();

            String readDesc = "" + data.getRead_desc();
            String readBold = data.getRead_bold();
            // Visibility is set on both texts in either branch so a recycled row drops the other
            // branch's state.
            if ("2".equals(data.getArt_classify())) {
                //显示短视频
                ((ItemArtListThreeHolder) holder).getTimeText().setVisibility(View.VISIBLE);
                ((ItemArtListThreeHolder) holder).getViewCountText().setVisibility(View.GONE);
                ((ItemArtListThreeHolder) holder).getTimeText().setText(artTypeName);
            } else {
                ((ItemArtListThreeHolder) holder).getTimeText().setVisibility(View.GONE);
                ((ItemArtListThreeHolder) holder).getViewCountText().setVisibility(View.VISIBLE);
                ((ItemArtListThreeHolder) holder).getViewCountText().setText(artTypeName);
            }

            ((ItemArtListThreeHolder) holder).getTitleText().setText(title);
            ((ItemArtListThreeHolder) holder).getCommentText().setText(readCount);

            if (!readDesc.equals("")) {
                //处理描述信息
                SpannableString ss1 = new SpannableString("" + readDesc);

                // Same span rule as the small row: indices 3 up to the last character, applied
                // only when the description has five or more characters.
                int end = readDesc.length() - 1;
                int start = 3;
                if(end > start){
                    // Flag 1 gives bold plus red; any other value gives red only.
                    if ("1".equals(readBold)) {
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        //加粗显示
                        ss1.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //颜色显示
                        ss1.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        //颜色显示
                        ss1.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    ((ItemArtListThreeHolder) holder).getLikeText().setText(ss1);
                } else {
                    ((ItemArtListThreeHolder) holder).getLikeText().setText("");
                }
            } else {
                ((ItemArtListThreeHolder) holder).getLikeText().setText("");
            }
            List<String> picList = data.getArt_pic();
            // A recycled row first drops an earlier item's pictures. Pictures load only when the
            // list holds exactly 1, 2 or 3 entries. An empty list, or one with more than three,
            // starts no load.
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ItemArtListThreeHolder) holder).getCoverImage1());
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ItemArtListThreeHolder) holder).getCoverImage2());
            Glide.with(MyApplication.Companion.getMappContext()).clear(((ItemArtListThreeHolder) holder).getCoverImage3());
            // A null list leaves all three views cleared; with one or two pictures, only the first
            // one or two views load and the rest stay empty.
            if (picList != null) {
                // protocol-relative urls ("//...") get an explicit scheme
                switch (picList.size()) {
                    case 1:
                        // Entries are read by index, and the size matched by the switch guarantees
                        // each index exists. A null entry becomes the text null, which does not
                        // start with two slashes and is passed to Glide unchanged.
                        String imageUrl = "" + picList.get(0);
                        if(imageUrl.startsWith("//")){
                            imageUrl = "http:" + imageUrl;
                        }
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load("" + imageUrl).into(((ItemArtListThreeHolder) holder).getCoverImage1());
                        break;
                    case 2:
                        String imageUrl1 = "" + picList.get(0);
                        String imageUrl2 = "" + picList.get(1);

                        if(imageUrl1.startsWith("//")){
                            imageUrl1 = "http:" + imageUrl1;
                        }
                        if(imageUrl2.startsWith("//")){
                            imageUrl2 = "http:" + imageUrl2;
                        }
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load("" + imageUrl1).into(((ItemArtListThreeHolder) holder).getCoverImage1());
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load("" + imageUrl2).into(((ItemArtListThreeHolder) holder).getCoverImage2());
                        break;
                    case 3:
                        String imageUrl11 = "" + picList.get(0);
                        String imageUrl22 = "" + picList.get(1);
                        String imageUrl33 = "" + picList.get(2);

                        if(imageUrl11.startsWith("//")){
                            imageUrl11 = "http:" + imageUrl11;
                        }
                        if(imageUrl22.startsWith("//")){
                            imageUrl22 = "http:" + imageUrl22;
                        }
                        if(imageUrl33.startsWith("//")){
                            imageUrl33 = "http:" + imageUrl33;
                        }
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load("" + imageUrl11).into(((ItemArtListThreeHolder) holder).getCoverImage1());
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load("" + imageUrl22).into(((ItemArtListThreeHolder) holder).getCoverImage2());
                        Glide.with(MyApplication.Companion.getMappContext()).asBitmap().load("" + imageUrl33).into(((ItemArtListThreeHolder) holder).getCoverImage3());
                        break;
                }
            }
            ((ItemArtListThreeHolder) holder).getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same bind-time position capture as the small row; the listener is
                    // read when the tap happens.
                    if (clickListener != null) {
                        clickListener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }
    }

}
