/*
 * Shows a paged list of top-level comments for one article, and lets the user like a comment or
 * post a new one, all as form posts to one endpoint. onInitView builds the list, adapter and
 * load-more footer. onResume resets to page 1 and calls loadComments, and each pull at the bottom
 * steps page forward and loads again, with results appended to commentList. Taps on list items
 * either open the reply screen or send a like, and a successful like updates that item in place.
 * The write button opens CommentDialog, whose send callback reaches addComment, and a successful
 * level-1 post is parsed and put at the top of the list.
 */
package com.valterio.bao.activity.comment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.Navigator;
import app.device.NetworkUtil;
import app.core.common.listener.OnRecyclerViewClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.valterio.bao.R;
import com.valterio.bao.adapter.CommentListAdapter;
import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.net.AppUrl;
import com.valterio.bao.net.request.AddCommentRequest;
import com.valterio.bao.net.request.GetCommentListRequest;
import com.valterio.bao.net.request.NewZanRequest;
import com.valterio.bao.net.response.ArticalCommentOneResponse;
import com.valterio.bao.net.response.BaseResponse;
import com.valterio.bao.net.response.CommentListOneResponse;
import com.valterio.bao.widget.CommentDialog;
import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.xutils.http.RequestParams;
import org.xutils.common.Callback;
import app.widget.refresh.view.LoadMoreFooter;

public final class CommentActivity extends BaseActivity implements SpringView.OnFreshListener, OnRecyclerViewClickListener, View.OnClickListener {

    /**
     * Created in onInitView and passed to the adapter; each change to it in this class is followed
     * by a notify call on the adapter.
     */
    public List<ArticalCommentOneResponse.DatasBean> commentList;
    public CommentListAdapter adapter;
    /**
     * Views by id, filled lazily by _$_findCachedViewById.
     */
    public HashMap<Integer, View> viewCache;
    public final String tag;
    public String articleId;
    /**
     * Resolved through OpenIdSupplier on the first getOpenId() call, and the same value is reused
     * for every later request from this screen.
     */
    public final Lazy<String> openId;
    /**
     * One-based page sent with the next list request; onResume resets it, onLoadmore raises it,
     * and the load callbacks may overwrite or lower it.
     */
    public int page;

    /**
     * articleId "0" is only a default until onInitView reads the intent; page starts at 1 to match
     * the first request.
     */
    public CommentActivity() {
        tag = "CommentActivity";
        articleId = "0";
        openId = LazyKt.lazy(OpenIdSupplier.INSTANCE);
        page = 1;
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_article_comment;
    }

    @Override
    public void onInitData() {
    }

    @Override
    public void onInitView() {

        initStatsBar(android.R.color.transparent);
        TextView titleView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        titleView.setText("评论");
        _$_findCachedViewById(R.id.tool_bar_normal_back).setOnClickListener(this);
        _$_findCachedViewById(R.id.web_art_detail_write).setOnClickListener(this);
        commentList = new ArrayList<>();

        Intent intent = getIntent();
        // Taken from the "articalId" extra; with no intent it becomes null, not the "0" default.
        articleId = intent != null ? intent.getStringExtra("articalId") : null;

        RecyclerView listView = (RecyclerView) _$_findCachedViewById(R.id.comment_listview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentListAdapter(this, commentList);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // Gets a LoadMoreFooter and this activity as listener, so pulling at the bottom calls
        // onLoadmore.
        SpringView springView = (SpringView) _$_findCachedViewById(R.id.comment_springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.BOTTOM);
        springView.setFooter(new LoadMoreFooter(this));
        springView.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the list (and tells the adapter) and refetches from page 1, so the
        // data is current when the screen comes back; with no network the old list and page stay
        // as they are.
        if (NetworkUtil.isNetworkAvailable()) {
            if (commentList != null) {
                commentList.clear();
                adapter.notifyDataSetChanged();
            }
            page = 1;
            loadComments();
        }
    }

    public final String getOpenId() {
        return openId.getValue();
    }

    /**
     * Requests 10 first-level comments for the current page with top_id "-1", wraps the query in
     * BaseRequest, turns it into JSON with Gson and posts it as the "jdata" form field beside
     * "opttype". Both the success and error paths end with onFinishFreshAndLoad, so the footer
     * stops whether or not the load worked.
     */
    public final void loadComments() {
        GetCommentListRequest mData = new GetCommentListRequest();
        mData.setOpenid(getOpenId());
        mData.setArt_id(articleId);
        mData.setPage("" + page);
        mData.setPagesize("10");
        mData.setTop_id("-1");
        BaseRequest<GetCommentListRequest> mReq = new BaseRequest<>(mData);
        String mBody = new Gson().toJson(mReq);
        RequestParams mRequest = new RequestParams(AppUrl.APP_URL);
        // The header name and value both come from AppConfig; likeComment and addComment send the
        // same header.
        mRequest.setHeader(AppConfig.appId(), AppConfig.appSecret());
        mRequest.addBodyParameter("opttype", AppConfig.getOptCommentOneGet());
        mRequest.addBodyParameter("jdata", mBody);

        mPrint(this, tag,
                "获取1级评论 url = " + AppUrl.APP_URL + "?opttype=COMMENT_ONE_GET&jdata=" + mBody);
        x.http().post(mRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(CommentActivity.this, tag, "获取1级评论 result = " + result);
                // A reply whose ret is not "ok", or that carries no items, adds nothing, but the
                // footer is still stopped below.
                ArticalCommentOneResponse resp = new Gson().fromJson(result, ArticalCommentOneResponse.class);
                if (resp != null && "ok".equals(resp.getRet())) {
                    if (resp.getNext() != null) {
                        // The page counter takes the value the response names, and onLoadmore() adds one
                        // more before the next request.
                        page = resp.getNext().getPage();
                    }

                    if (resp.getDatas() != null && resp.getDatas().size() > 0) {
                        appendComments(resp.getDatas());
                    }
                }
                ((SpringView) _$_findCachedViewById(R.id.comment_springview)).onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(CommentActivity.this, tag,
                        "获取1级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
                // Rolls back the step onLoadmore() made before the failed request, never going below 1; for
                // example, a failed page 4 returns the counter to 3, and page 1 stays 1.
                if (page > 1) {
                    page -= 1;
                } else {
                    page = 1;
                }
                ((SpringView) _$_findCachedViewById(R.id.comment_springview)).onFinishFreshAndLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Adds the page at the end of the list and redraws the whole adapter.
     */
    public final void appendComments(List<? extends ArticalCommentOneResponse.DatasBean> comments) {
        if (commentList != null) {
            commentList.addAll(comments);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends a like for comment cid with comment_level "0" and empty type and request ids; nothing
     * changes locally until the server answers "ok".
     */
    public final void likeComment(final int position, String cid) {
        NewZanRequest mData = new NewZanRequest();
        mData.setOpenid(getOpenId());
        mData.setArt_id(articleId);
        mData.setArt_typid("");
        mData.setReq_id("");
        mData.setComment_id(cid);
        mData.setComment_level("0");
        BaseRequest<NewZanRequest> mReq = new BaseRequest<>(mData);
        String mBody = new Gson().toJson(mReq);
        RequestParams mRequest = new RequestParams(AppUrl.APP_URL);
        mRequest.setHeader(AppConfig.appId(), AppConfig.appSecret());
        mRequest.addBodyParameter("opttype", AppConfig.getPraiseOpttype());
        mRequest.addBodyParameter("jdata", mBody);

        x.http().post(mRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(CommentActivity.this, tag, "点赞评论 result = " + result);
                BaseResponse resp = new Gson().fromJson(result, BaseResponse.class);
                if (resp != null && "ok".equals(resp.getRet())) {
                    // Updates the local copy only, and only when position still holds the liked
                    // comment; for example, an upCount of 7 becomes 8 and the item is marked as liked.
                    if (commentList != null && commentList.size() > position
                            && cid.equals("" + commentList.get(position).getPid())) {
                        commentList.get(position).setIsZan(1);
                        commentList.get(position).setUpCount(commentList.get(position).getUpCount() + 1);
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(CommentActivity.this, tag,
                        "点赞失败 ex = " + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Posts the comment text for this article with the last two fields empty; String.valueOf turns
     * a null content into the text "null". Only a level-1 success is inserted into the list; other
     * levels are just logged.
     */
    public final void addComment(final int level, String content) {

        AddCommentRequest mData = new AddCommentRequest(
                getOpenId(),
                String.valueOf(articleId),
                String.valueOf(content),
                "",
                ""
        );
        BaseRequest<AddCommentRequest> mReq = new BaseRequest<>(mData);
        String mBody = new Gson().toJson(mReq);
        RequestParams mRequest = new RequestParams(AppUrl.APP_URL);
        mRequest.setHeader(AppConfig.appId(), AppConfig.appSecret());
        mRequest.addBodyParameter("opttype", AppConfig.getOptCommentAdd());
        mRequest.addBodyParameter("jdata", mBody);

        x.http().post(mRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mPrint(CommentActivity.this, tag, "添加 " + level + " 级评论 result = " + result);
                if (level == 1) {
                    insertNewComment(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPrint(CommentActivity.this, tag,
                        "添加 " + level + " 级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }

    /**
     * The dialog shows a hint text and passes the entered text and level to addComment.
     */
    public final void showCommentDialog(int level) {

        CommentDialog dialog = new CommentDialog(
                level,
                "优质的评论将会优先被展示",
                new CommentDialog.SendListener() {
                    @Override
                    public final void sendComment(int level, String content) {
                        mPrint(CommentActivity.this, tag, "添加" + level + " 级评论，内容为: " + content);
                        addComment(level, content);
                    }
                });

        // Skips showing the dialog once the activity is finishing, and commitAllowingStateLoss
        // lets the add go through even after state has been saved.
        if (!isFinishing()) {
            FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();
            mFt.add(dialog, "commentDialog");
            mFt.commitAllowingStateLoss();
        }
    }

    /**
     * Maps the add-comment reply onto a list item: cid becomes pid, intime becomes the time
     * string, and the new comment starts as not liked. It goes in at index 0, so the user's new
     * comment appears first.
     */
    public final void insertNewComment(String json) {

        CommentListOneResponse mJson = new Gson().fromJson(json, CommentListOneResponse.class);
        if (mJson != null && "ok".equals(mJson.getRet())) {
            ArticalCommentOneResponse.DatasBean com = new ArticalCommentOneResponse.DatasBean();
            com.setUserName(mJson.getDatas().getUname());
            com.setHeadImg(mJson.getDatas().getUpic());
            com.setPid(mJson.getDatas().getCid());
            com.setContent(mJson.getDatas().getContent());
            com.setTime("" + mJson.getDatas().getIntime());
            com.setUpCount(mJson.getDatas().getAllup());
            com.setCommentCount(mJson.getDatas().getAllcomment());
            com.setIsZan(0);
            if (commentList != null) {
                commentList.add(0, com);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Pulling down does nothing here; the list is reloaded from page 1 in onResume.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * The page is raised before the request, so onError can step it back; with no network nothing
     * is loaded and page keeps its value.
     */
    @Override
    public void onLoadmore() {
        if (NetworkUtil.isNetworkAvailable()) {
            page += 1;
            loadComments();
        }
    }

    /**
     * Handles taps on child views of a list item, chosen by the tapped view's id.
     */
    @Override
    public void onRecyclerViewClick(View view, int position) {
        int viewId = view != null ? view.getId() : View.NO_ID;
        // The reply area opens the second-level comment screen with the article id, or "0" if it
        // is null, and the tapped comment.
        if (viewId == R.id.item_comment_twoclick) {
            String id = articleId != null ? articleId : "0";
            ArticalCommentOneResponse.DatasBean bean = commentList != null ? commentList.get(position) : null;
            Navigator.INSTANCE.openCommentTwo(this, id, bean);
        } else if (viewId == R.id.item_comment_uptxt || viewId == R.id.item_comment_upimg) {
            mPrint(this, tag, "mCommentListData.count = " + commentList.size());
            if (position < commentList.size()) {

                if (commentList.get(position).getIsZan() == 1) {
                    DeviceUtils.showToast("您已赞过");
                } else {
                    // Kept as Object so a null bean gives the string "null" as the id.
                    Object pid = null;
                    ArticalCommentOneResponse.DatasBean bean = commentList.get(position);
                    if (bean != null) {
                        pid = bean.getPid();
                    }
                    likeComment(position, "" + pid);
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v != null ? v.getId() : View.NO_ID;
        // The back button closes the screen; the write button opens the dialog for a level-1
        // comment.
        if (viewId == R.id.tool_bar_normal_back) {
            finish();
        } else if (viewId == R.id.web_art_detail_write) {
            showCommentDialog(1);
        }
    }

    /**
     * Empties the cache so the next lookup for each id calls findViewById again.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * The first lookup for an id calls findViewById and stores the result, and later calls return
     * the stored view. A stored null is looked up again on the next call, because get returns null
     * for it too.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
