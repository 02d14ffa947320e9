/*
 * Shows a red-packet popup whose texts and follow-up action depend on the "type" string in the
 * launching intent. onInitView reads that string into dialogType, and applyDialogType fills the
 * opening view and attaches the click listeners. A tap on the central image plays a pulse
 * animation. When the animation ends, the code switches on dialogType and either sends a server
 * request, opens a web view, posts an event or does nothing. The two request methods post a
 * JSON-wrapped body; on an "ok" reply with data they replace the opening view with the amount view
 * and bounce it in, and that view's button opens the main screen on a tab chosen by dialogType.
 */
package com.valterio.bao.activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.TextView;

import app.shared.core.event.ShareTypeEvent;

import app.device.AppConfig;
import app.device.Navigator;
import app.device.SpUtils;
import app.device.UserInfoHolder;

import com.valterio.bao.R;
import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.AppUrl;
import com.valterio.bao.net.request.GuideOpenRedPackageRequest;
import com.valterio.bao.net.response.GuideNewUserResponse;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 开新人奖励的弹窗
 */
public final class NewUserRewardDialog  extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to every mPrint call in this class; it equals the simple class name.
     */
    public final String logTag = NewUserRewardDialog.class.getSimpleName();

    /**
     * Set once in onInitView and read by every switch in the class. The cases handle "xrhb",
     * "fxst", "fxst_suc", "fxwz" and "fxwz_suc", and any other value takes applyDialogType's
     * default branch. It must not be null, because a Java switch on a null String throws
     * NullPointerException.
     */
    public String dialogType;  // 弹窗类型

    @Override
    public int onInflaterLayout() {
        // The layout has to contain every view id looked up below; most lookups are used without a
        // null check and are cast straight to TextView or Button.
        return R.layout.dialog_new_user_reward;
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Returns false so the base activity does not offer swipe-back on this popup.
        return false;
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onInitView() {
        // Read before applyDialogType because every branch there, and every later switch, depends
        // on it; if the intent has no "type" extra the value is null and the switch throws.
        dialogType = getIntent().getStringExtra("type");
        // 显示弹窗
        applyDialogType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPrint(NewUserRewardDialog.this,logTag,"开红包页面::onDestroy");
    }

    @Override
    public void finish() {
        super.finish();
        // finish is called from openStUrl, postShareEvent and onClick, so each of those exits is
        // logged here.
        mPrint(NewUserRewardDialog.this,logTag,"开红包页面::finish");
    }

    // 根据弹窗类型展示
    public final void applyDialogType() {
        // Every branch sets the title and makes the opening close image visible. Only "xrhb",
        // "fxwz" and "fxwz_suc" change the bottom hint, and only the two success types rename the
        // amount view's title. The listeners are attached after the switch, so every type gets
        // them.
        switch (dialogType) {
            case "xrhb":
                // 新人红包
                ((TextView) findViewById(R.id.dialog_new_user_kai_title_type)).setText("获得一个提现红包");
                // 关闭按钮的显示
                findViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                TextView dialog_new_user_kai_bottom = findViewById(R.id.dialog_new_user_kai_bottom);
                // The null check lets the layout leave out this hint view without a crash on this
                // path.
                if (dialog_new_user_kai_bottom != null) {
                    dialog_new_user_kai_bottom.setText("2天内提现可用！过期作废哦！");
                }
                break;
            case "fxst":
                // 分享收徒
                ((TextView) findViewById(R.id.dialog_new_user_kai_title_type)).setText("获得一个收徒红包");
                // 关闭按钮的显示
                findViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;
            case "fxst_suc":
                // 成功分享收徒
                ((TextView) findViewById(R.id.dialog_new_user_kai_title_type)).setText("成功分享收徒");
                ((TextView) findViewById(R.id.dialog_new_user_get_money_title)).setText("收徒红包");
                // 关闭按钮的显示
                findViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;
            case "fxwz":
                // 分享文章
                ((TextView) findViewById(R.id.dialog_new_user_kai_title_type)).setText("获得一个文章分享红包");
                TextView dialog_new_user_kai_bottom1 = findViewById(R.id.dialog_new_user_kai_bottom);
                dialog_new_user_kai_bottom1.setText("分享文章即可获得");
                findViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;
            case "fxwz_suc":
                // 成功分享文章
                ((TextView) findViewById(R.id.dialog_new_user_kai_title_type)).setText("成功分享文章");
                ((TextView) findViewById(R.id.dialog_new_user_get_money_title)).setText("文章红包");
                // 底部提示文字
                TextView dialog_new_user_kai_bottom2 = findViewById(R.id.dialog_new_user_kai_bottom);
                if (dialog_new_user_kai_bottom2 != null) {
                    dialog_new_user_kai_bottom2.setText("当天可提现");
                }
                findViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;
            default:
                // 默认红包
                ((TextView) findViewById(R.id.dialog_new_user_kai_title_type)).setText("获得一个红包");
                findViewById(R.id.dialog_new_user_kai_close_img).setVisibility(View.VISIBLE);
                break;
        }
        // 中间红包的点击事件
        findViewById(R.id.dialog_new_user_kai_img).setOnClickListener(this);
        // 红包领取显示的按钮的点击事件
        findViewById(R.id.dialog_new_user_look_money_btn).setOnClickListener(this);
        // 领取红包的关闭按钮
        findViewById(R.id.dialog_new_user_get_money_close_img).setOnClickListener(this);
        // 打开红包的关闭按钮
        findViewById(R.id.dialog_new_user_kai_close_img).setOnClickListener(this);
    }

    // 执行开红包动画
    public final void playOpenAnimation() {
        // Each tap on the central image calls this, so repeated taps start new animations, and
        // each of them dispatches again when it ends.
        mPrint(NewUserRewardDialog.this,logTag,"开红包::动画::开始");
        // The keyframes 1.0, 1.1, 1.0 grow the image by 10% and bring it back to full size; with
        // the 500 ms duration set below, the peak lands at about 250 ms.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(findViewById(R.id.dialog_new_user_kai_img), "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(findViewById(R.id.dialog_new_user_kai_img), "scaleY", 1.0f, 1.1f, 1.0f);
        AnimatorSet animator = new AnimatorSet();
        // X and Y run together so the image scales evenly on both axes.
        animator.playTogether(objectAnimatorX, objectAnimatorY);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The action waits for the animation to end so the pulse is seen first. Only four
                // types have an action here: "xrhb" and "fxwz_suc" request a packet, "fxst" opens
                // a stored link and "fxwz" posts a share event. "fxst_suc" and any other type do
                // nothing.
                switch (dialogType) {
                    case "xrhb":  // 显示新手奖励
                        requestNewUserRedPacket();
                        break;
                    case "fxwz_suc":  // 分享成功后获得文章奖励红包
                        requestShareRedPacket();
                        break;
                    case "fxst":  // 获得收徒红包
                        openStUrl();
                        break;
                    case "fxwz":
                        postShareEvent();
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    // 获取收徒的URL
    public final void openStUrl() {
        // Reads a link from shared preferences under a key supplied by AppConfig, with an empty
        // string as the fallback. An empty value finishes the popup; any other value is opened in
        // a web view, and this activity is not finished.
        String url = SpUtils.getString(MyApplication.Companion.getMappContext(), AppConfig.Companion.highlightKey(), "");
        if ("".equals(url)) {

            finish();
        } else {
            Navigator.INSTANCE.openLinkInWebView(NewUserRewardDialog.this, url);
        }
    }

    // 请求分享文章
    public final void postShareEvent() {
        // Leaves the share to whatever subscriber handles a ShareTypeEvent of type "fxwz", then
        // closes the popup, so this type never shows an amount view.
        EventBus.getDefault().post(new ShareTypeEvent("fxwz"));
        finish();
    }

    // 请求分享文章红包奖励信息
    public final void requestShareRedPacket() {
        // The body is GuideOpenRedPackageRequest("fxwz", user id), wrapped in BaseRequest and
        // serialized by Gson into the jdata field. The log line below only prints a URL; the
        // request itself is a POST with opttype and jdata as form fields.
        GuideOpenRedPackageRequest mRequestData = new GuideOpenRedPackageRequest("fxwz", UserInfoHolder.INSTANCE.getUserId());
        BaseRequest<GuideOpenRedPackageRequest> baseRequest = new BaseRequest<>(mRequestData);
        // The callback reuses this Gson instance to parse the reply.
        Gson gson = new Gson();
        String jdata = gson.toJson(baseRequest);
        mPrint(NewUserRewardDialog.this,logTag,"开分享文章红包url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET&jdata=" + jdata);
        RequestParams request = new RequestParams(AppUrl.APP_URL);
        // Both the header name and its value come from AppConfig.
        request.setHeader(AppConfig.Companion.appId(), AppConfig.Companion.appSecret());
        request.addBodyParameter("opttype", AppConfig.Companion.getOpenRedPacketType());
        request.addBodyParameter("jdata", jdata);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                mPrint(NewUserRewardDialog.this,logTag,"开红包返回 result = " + result);
                GuideNewUserResponse mJson = gson.fromJson(result, GuideNewUserResponse.class);
                // A reply counts as success only when it parses, ret equals "ok" and datas is
                // non-null. Any other reply, and any error, leaves the opening view as it was.
                if (mJson != null && "ok".equals(mJson.getRet()) && mJson.getDatas() != null) {
                    // 更新文章引导状态
                    MyApplication.Companion.setMGuideArtInfo(1);
                    // 显示领取金额的弹窗
                    findViewById(R.id.dialog_new_user_kai_bg).setVisibility(View.GONE);
                    // Hiding the opening view before showing the amount view keeps just one of the
                    // two panels on screen.
                    findViewById(R.id.dialog_new_user_get_money_bg).setVisibility(View.VISIBLE);
                    // 奖励金额文字的显示
                    ((TextView) findViewById(R.id.dialog_new_user_get_money_text)).setText("¥" + mJson.getDatas().getProfit());

                    // 按钮文字的显示
                    switch (dialogType) {
                        // When this is reached from the animation, dialogType is "fxwz_suc", so
                        // the "去收徒" branch runs. That branch also hides the bottom hint that
                        // requestNewUserRedPacket makes visible.
                        case "xrhb":
                            ((Button) findViewById(R.id.dialog_new_user_look_money_btn)).setText("再赚2元就可提走！");
                            break;
                        case "fxst":
                        case "fxst_suc":
                        case "fxwz":
                        case "fxwz_suc":
                            ((Button) findViewById(R.id.dialog_new_user_look_money_btn)).setText("去收徒");
                            ((TextView) findViewById(R.id.dialog_new_user_center_txt)).setText("首次提现3元起，实时到账！");
                            TextView dialog_new_user_bottom_txt = findViewById(R.id.dialog_new_user_bottom_txt);
                            if (dialog_new_user_bottom_txt != null) {
                                dialog_new_user_bottom_txt.setVisibility(View.GONE);
                            }
                            break;
                    }

                    // 展示弹窗动画
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(findViewById(R.id.dialog_new_user_get_money_bg), "scaleX", 0.7f, 1.0f);
                    // Together with a1, this scales the amount view from 0.7 to 1.0 on both axes
                    // over 800 ms; BounceInterpolator makes the view settle at full size with a
                    // few bounces near the end.
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(findViewById(R.id.dialog_new_user_get_money_bg), "scaleY", 0.7f, 1.0f);
                    AnimatorSet animator = new AnimatorSet();
                    animator.playTogether(a1, a2);
                    animator.setDuration(800);
                    animator.setInterpolator(new BounceInterpolator());
                    animator.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged. The opening view and its listener stay in place, so
                // another tap on the image replays the animation and sends the request again.
                mPrint(NewUserRewardDialog.this,logTag,"开红包返回失败 ex = " + (ex == null?null:ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 请求新用户红包信息
    public final void requestNewUserRedPacket() {
        // The request has the same shape as in requestShareRedPacket but with type "xrhb". On
        // success it also stores 1 in shared preferences under the new-user packet key from
        // AppConfig.
        GuideOpenRedPackageRequest mRequestData = new GuideOpenRedPackageRequest("xrhb", UserInfoHolder.INSTANCE.getUserId());
        BaseRequest<GuideOpenRedPackageRequest> baseRequest = new BaseRequest<>(mRequestData);
        Gson gson = new Gson();
        String jdata = gson.toJson(baseRequest);
        mPrint(NewUserRewardDialog.this,logTag,"开新手红包url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET&jdata=" + jdata);
        RequestParams request = new RequestParams(AppUrl.APP_URL);
        request.setHeader(AppConfig.Companion.appId(), AppConfig.Companion.appSecret());
        request.addBodyParameter("opttype", AppConfig.Companion.getOpenRedPacketType());
        request.addBodyParameter("jdata", jdata);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                mPrint(NewUserRewardDialog.this,logTag,"开红包返回 result = " + result);
                GuideNewUserResponse mJson = gson.fromJson(result, GuideNewUserResponse.class);
                // Same success rule as the share request: the reply parses, ret is "ok" and datas
                // is non-null.
                if (mJson != null && "ok".equals(mJson.getRet()) && mJson.getDatas() != null) {
                    // 记录领取成功
                    SpUtils.putInt(MyApplication.Companion.getMappContext(), AppConfig.Companion.getNewUserRedPacketKey(), 1);
                    // 显示领取金额的弹窗
                    findViewById(R.id.dialog_new_user_kai_bg).setVisibility(View.GONE);
                    findViewById(R.id.dialog_new_user_get_money_bg).setVisibility(View.VISIBLE);
                    // 底部文字的显示
                    TextView dialog_new_user_bottom_txt = findViewById(R.id.dialog_new_user_bottom_txt);
                    // Made visible here, while the share path hides this same view.
                    if (dialog_new_user_bottom_txt != null) {
                        dialog_new_user_bottom_txt.setVisibility(View.VISIBLE);
                    }
                    // 按钮点击的文字
                    switch (dialogType) {
                        // Only "xrhb" sets the center text, to the two-day limit; the other listed
                        // types only relabel the button.
                        case "xrhb":
                            ((TextView) findViewById(R.id.dialog_new_user_center_txt)).setText("限2天内提现可用");
                            ((Button) findViewById(R.id.dialog_new_user_look_money_btn)).setText("再赚2元就可提走！");
                            break;
                        case "fxst":
                        case "fxst_suc":
                        case "fxwz":
                        case "fxwz_suc":
                            ((Button) findViewById(R.id.dialog_new_user_look_money_btn)).setText("去收徒");
                            break;
                    }

                    // 奖励金额文字的显示
                    ((TextView) findViewById(R.id.dialog_new_user_get_money_text)).setText("¥" + mJson.getDatas().getProfit());

                    // 展示弹窗动画
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(findViewById(R.id.dialog_new_user_get_money_bg), "scaleX", 0.7f, 1.0f);
                    // Paired with a1 for the same 0.7-to-1.0 bounce-in over 800 ms.
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(findViewById(R.id.dialog_new_user_get_money_bg), "scaleY", 0.7f, 1.0f);
                    AnimatorSet animator = new AnimatorSet();
                    animator.playTogether(a1, a2);
                    animator.setDuration(800);
                    animator.setInterpolator(new BounceInterpolator());
                    animator.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logged, as in the share request; the popup stays open and can be retried by
                // tapping the image.
                mPrint(NewUserRewardDialog.this,logTag,"开红包返回失败 ex = " + (ex == null?null:ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A null view keeps View.NO_ID, which matches no button, so the click is ignored.
        int id = View.NO_ID;
        if (v != null) {
            id = v.getId();
        }
        // Each of the three branches compares the id against a single view; any other id does
        // nothing.
        if (id == R.id.dialog_new_user_kai_img) {  // 中间打开红包的点击事件
            // 显示开动画
            playOpenAnimation();
        } else if (id == R.id.dialog_new_user_look_money_btn) {  // 显示获得红包的点击事件
            // Tab ids are passed as strings: "2" for "xrhb", and "4" for "fxst", "fxst_suc" and
            // "fxwz_suc". For "fxwz" and unknown types the button has no action. This popup is not
            // finished on any of these paths.
            switch (dialogType) {
                case "xrhb":  // 获得新手奖励的红包
                    // 打开第二页
                    Navigator.INSTANCE.openMainWithButton(NewUserRewardDialog.this, "2", false);
                    break;
                case "fxst":
                case "fxst_suc":
                case "fxwz_suc":
                    // 打开第四页
                    Navigator.INSTANCE.openMainWithButton(NewUserRewardDialog.this, "4", false);
                    break;
            }
        } else if (id == R.id.dialog_new_user_get_money_close_img || id == R.id.dialog_new_user_kai_close_img) {  // 点击关闭
            // 关闭弹窗
            finish();
        }
    }
}
