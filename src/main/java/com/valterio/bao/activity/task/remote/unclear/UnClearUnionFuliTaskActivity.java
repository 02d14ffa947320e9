package com.valterio.bao.activity.task.remote.unclear;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import app.core.common.bean.ApiResult;
import app.core.common.bean.TurnNumEvent;
import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.Cipher;
import app.device.Navigator;
import app.device.SpUtils;
import app.device.UrlUtils;
import app.device.UserInfoHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.valterio.bao.R;
import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.AppUrl;
import com.valterio.bao.net.request.UserFuliTaskCloseRequest;
import com.valterio.bao.net.request.UserFuliTaskJFRequest;
import com.valterio.bao.net.response.UserFuliTaskClickUpResponse;
import com.valterio.bao.net.response.UserFuliTaskJFResponse;
import com.valterio.bao.widget.remote.CustomJfLayout;
import com.valterio.bao.widget.remote.CustomJifeiView;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.sdk.WebViewDatabase;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.xutils.common.Callback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class UnClearUnionFuliTaskActivity extends BaseActivity implements View.OnClickListener {

    public final String tag = "UnClearTaskActivity";
    public boolean isFinished;
    public boolean hasSent;
    public boolean onFirstPage;
    public String advUrl = "";
    public String exportUrl = "";
    public int maxWaitTime;
    public int curTimerValue;
    public int jfIndex;
    public int stepIndex;
    public long startTime, pauseTime, resumeTime, stayTime, endTime;
    public String reportedUrls = "";
    public TextView bottomText;
    public List<String> splitUrls;
    public WebView webView;
    public CustomJfLayout jfLayout;
    public List<UserFuliTaskClickUpResponse.TaskstepBean> taskSteps;
    public UserFuliTaskClickUpResponse taskBean;
    public final Lazy<String> sessionKeyLazy = LazyKt.lazy(ConfigStringSupplier.INSTANCE);

    public final String getSessionKey() {
        return this.sessionKeyLazy.getValue();
    }

    // filled on the web view's loading thread, read on the main thread
    public final List<String> iframeUrls = Collections.synchronizedList(new ArrayList<>());

    @Subscribe
    public final void refreshTaskTurnNum(TurnNumEvent turnNumEvent) {
        if (turnNumEvent != null) {
            int turnNum = turnNumEvent.getTrunNum();
            if (this.taskBean != null) {
                this.taskBean.setTurnindex(turnNum);
                if (turnNum >= turnNumEvent.getSucNum()) {
                    this.jfLayout.setVisibility(View.GONE);
                    this.bottomText.setVisibility(View.GONE);
                } else {
                    this.jfLayout.setVisibility(View.VISIBLE);
                    StringBuilder builder = new StringBuilder();
                    builder.append("阅读").append(this.taskBean.getSuccessnum()).append("篇即可获得");
                    builder.append(this.taskBean.getReward()).append("金币奖励，").append("已阅读");
                    String msg = builder.append(this.taskBean.getTurnindex()).append('篇').toString();
                    this.bottomText.setText(msg);
                }
            }
        }
    }

    @Override
    public void onInitView() {
        this.initStatsBar(android.R.color.white);
        if (SpUtils.getInt(MyApplication.Companion.getMappContext(), AppConfig.getFirstClearCookieKey(), 0) == 0) {
            this.mPrint(this, this.tag, "首次移除cookie");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            SpUtils.putInt(MyApplication.Companion.getMappContext(), AppConfig.getFirstClearCookieKey(), 1);
        }

        this.startTime = System.currentTimeMillis();
        this.taskBean = (UserFuliTaskClickUpResponse) this.getIntent().getSerializableExtra("taskBean");
        String msg;
        UserFuliTaskClickUpResponse bean = this.taskBean;
        if (bean != null) {
            this.mPrint(this, this.tag, "要打开的url = " + bean.getAdvurl());
            this.advUrl = bean.getAdvurl();
            this.exportUrl = bean.getExporturl();
            this.maxWaitTime = bean.getWaittimemax();
            this.taskSteps = bean.getTaskstep();
            this.isFinished = bean.getSuccessnum() <= bean.getTurnindex();
            msg = "阅读" + bean.getSuccessnum() + "篇即可获得" + bean.getReward() + "金币奖励，已阅读"
                    + bean.getTurnindex() + "篇";
            if (this.exportUrl != null) {
                if (StringsKt.contains(this.exportUrl, ",", false)) {
                    this.mPrint(this, this.tag, "包含，");
                    this.splitUrls = StringsKt.split(this.exportUrl, new String[]{","}, false, 0);
                } else {
                    this.mPrint(this, this.tag, "不包含，");
                    this.splitUrls = CollectionsKt.listOf(new String[]{this.exportUrl});
                }
                this.mPrint(this, this.tag, "拆分的列表url count = " + this.splitUrls.size());
            }
        } else {
            msg = "";
        }

        View backView = _$_findCachedViewById(R.id.tool_bar_normal_back);
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
        }
        if (backView != null) {
            backView.setOnClickListener(this);
        }

        this.webView = (WebView) this.findViewById(R.id.union_user_task_webview_list);
        this.jfLayout = (CustomJfLayout) this.findViewById(R.id.union_user_task_jfview_list);
        this.bottomText = (TextView) this.findViewById(R.id.union_user_task_bottom_text);
        if (this.isFinished) {
            this.jfLayout.setVisibility(View.GONE);
            this.bottomText.setVisibility(View.GONE);
        } else {
            this.jfLayout.setVisibility(View.VISIBLE);
            if ("".equals(msg)) {
                this.bottomText.setVisibility(View.GONE);
            } else {
                this.bottomText.setVisibility(View.VISIBLE);
                this.bottomText.setText(msg);
            }
        }

        this.jfLayout.setJfTimerType(1);
        this.jfLayout.setMaxTimerValue(this.maxWaitTime);
        this.jfLayout.setCurTimerValue(this.curTimerValue);
        this.jfLayout.setOnTimerOverListener(new CustomJifeiView.IOnTimerOverListener() {
            @Override
            public final void onTimerOver(int timerValue, boolean isOver) {
                if (isOver) {
                    jfLayout.setFinishJfStatus(true);
                    isFinished = true;
                    submitJf();
                }
            }
        });
        if (this.taskBean != null) {
            this.jfLayout.setShowToastText(String.valueOf(this.taskBean.getTipmsg1()));
        } else {
            this.jfLayout.setShowToastText("点击喜欢的可以获得收益");
        }

        this.initWebView();

        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.activity_union_user_task_list;
    }

    @Override
    public void onInitData() {
    }

    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == R.id.tool_bar_normal_back)
            this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            this.endTime = System.currentTimeMillis();
            this.reportTaskEnd(this.endTime - this.startTime);
            if (!this.hasSent) {
                if (this.iframeUrls.size() > 0) {
                    this.mPrint(this, this.tag, "还没有发送，集合有数据");
                    this.checkUrlList(new ArrayList<>(this.iframeUrls));
                } else {
                    this.mPrint(this, this.tag, "集合没有数据");
                }
            } else {
                this.mPrint(this, this.tag, "已经发送了");
            }
            UserFuliTaskClickUpResponse task = this.taskBean;
            if (task != null) {
                if (1 == task.getSecondclearcookie()) {
                    this.mPrint(this, this.tag, "需要清除cookie");

                    try {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                            @Override
                            public final void onReceiveValue(Boolean removed) {
                                mPrint(UnClearUnionFuliTaskActivity.this, tag, "cookTest::onReceiveValue ==> p0 = " + removed);
                            }
                        });
                        cookieManager.removeSessionCookies(null);
                        cookieManager.flush();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (1 == task.getClearwebstorage()) {
                    this.mPrint(this, this.tag, "需要清除localStorage");
                    if (this.webView != null) {
                        this.webView.loadUrl("javascript:localStorage.clear()");
                    }

                    WebStorage.getInstance().deleteAllData();
                    WebViewDatabase.getInstance(this).clearFormData();
                    QbSdk.clearAllWebViewCache(this, true);
                }
            }

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            ViewParent parent = this.webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }

            this.webView.removeAllViews();
            this.webView.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Sends the first page's requests only when they come from huanqiu and contain no baidu ad script.
    public final void checkUrlList(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            boolean isFullyBaidu = false;
            boolean isPartBaidu = false;
            for (String url : urls) {
                if (!isPartBaidu && StringsKt.contains(url, "boardy.huanqiu.com", false)) {
                    this.mPrint(this, this.tag, "正在遍历==>是环球，，接下来判断百度");
                    isPartBaidu = true;
                }
                if (!isPartBaidu) {
                    this.mPrint(this, this.tag, "正在遍历==>没有找到环球，不需要后续了");
                    return;
                }
                if ("http://cpro.baidustatic.com/cpro/ui/cm.js".equals(url) || StringsKt.contains(url, "http://pos.baidu.com", false)) {
                    this.mPrint(this, this.tag, "正在遍历==>是百度的，不需要发送");
                    isFullyBaidu = true;
                    break;
                }
                this.mPrint(this, this.tag, "正在遍历==>不是百度的，需要发送===>Go");
            }
            if (!this.hasSent) {
                if (!isFullyBaidu) {
                    this.mPrint(this, this.tag, "遍历完成==>是环球，不是百度，还没有发送==>Go");
                    this.sendFirstPageUrls(urls);
                }
                return;
            }
            this.mPrint(this, this.tag, "遍历完成==>是环球，不是百度，但是已经发送了");
        }
    }

    public final void sendFirstPageUrls(List<String> urls) {
        this.hasSent = true;
        String urlsJson = new Gson().toJson(urls);
        this.reportMachine(urlsJson);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void initWebView() {
        WebSettings webSetting = this.webView.getSettings();
        this.mPrint(this, this.tag, "获取的设置之前的ua = " + webSetting.getUserAgentString());
        UserFuliTaskClickUpResponse bean = this.taskBean;
        if (bean != null && 1 == bean.getReplaceua()) {
            if (bean.getUavalue() != null) {
                if (!"".equals(bean.getUavalue())) {
                    this.mPrint(this, this.tag, "后台的ua = " + bean.getUavalue());
                    webSetting.setUserAgent(String.valueOf(bean.getUavalue()));
                }
            }
        }

        this.mPrint(this, this.tag, "获取的设置之后的ua = " + webSetting.getUserAgentString());
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    String url = webView.getUrl();
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "当前加载的url:: " + url);
                    if (url != null && !onFirstPage && !hasSent && StringsKt.contains(url, advUrl, false)) {
                        mPrint(UnClearUnionFuliTaskActivity.this, tag, "是第一个页面");
                        onFirstPage = true;
                    } else {
                        mPrint(UnClearUnionFuliTaskActivity.this, tag, "不是第一个页面");
                        onFirstPage = false;
                    }

                    onTouchWebView(url);
                }

                return false;
            }
        });

        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Navigator.INSTANCE.openBrowserFallback(UnClearUnionFuliTaskActivity.this, url);
                    }
                }, 500L);
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                TextView titleView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
                if (titleView != null) {
                    titleView.setText(String.valueOf(title));
                }
                mPrint(UnClearUnionFuliTaskActivity.this, tag, "onReceivedTitle==>");
            }
        });

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPrint(UnClearUnionFuliTaskActivity.this, tag, "onPageFinished::url::[" + url + "]");
                if (url != null && !onFirstPage && StringsKt.contains(url, advUrl, false)) {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "是第一个页面");
                    onFirstPage = true;
                } else {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "不是第一个页面");
                    onFirstPage = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPrint(UnClearUnionFuliTaskActivity.this, tag, "onPageStarted::url::[" + url + "]");
                checkNeedJf(String.valueOf(url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (onFirstPage) {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "开始统计iframe ==>");
                    iframeUrls.add(String.valueOf(url));
                }

                UserFuliTaskClickUpResponse task = taskBean;
                if (task != null && UrlUtils.isSameHost(url, String.valueOf(task.getAdvcompanyurl()))) {
                    reportMachine(String.valueOf(url));
                }

                return super.shouldInterceptRequest(view, url);
            }
        });

        this.webView.loadUrl(String.valueOf(this.advUrl));
    }

    public final void onTouchWebView(String url) {
        if (this.isFinished) {
            this.mPrint(this, this.tag, "onTouchWebView::已经完成了任务，不需要在后续了");
        } else {
            this.mPrint(this, this.tag, "onTouchWebView::还没有完成任务...");
            if (!this.jfLayout.isSearchPage() && !this.jfLayout.isJfIng()) {
                this.mPrint(this, this.tag, "onTouchWebView::可以计费了");

                ++this.jfIndex;
                if (this.jfIndex > 3) {
                    this.jfIndex = 3;
                }

                this.startJf(this.jfIndex);
                return;
            }

            this.mPrint(this, this.tag, "onTouchWebView::还不能可以计费..正在计费");
            this.mPrint(this, this.tag, "onTouchWebView::正在计费[" + this.jfLayout.isJfIng() + ']');
            this.mPrint(this, this.tag, "onTouchWebView::是搜索吗[" + this.jfLayout.isSearchPage() + ']');
        }
    }

    public final void checkNeedJf(String currentUrl) {
        this.mPrint(this, this.tag, "isNeedJf::当前检测到url = " + currentUrl);
        this.mPrint(this, this.tag, "isNeedJf::当前的完成的步数::[" + (this.stepIndex + 1) + "]");
        if (this.isFinished) {
            this.mPrint(this, this.tag, "isNeedJf::已经完成了任务");
        } else {
            if (this.taskSteps != null) {
                if (this.taskSteps.size() > 0) {
                    int lastStep = this.taskSteps.size() - 1;
                    UserFuliTaskClickUpResponse.TaskstepBean stepBean = this.taskSteps.get(this.stepIndex);
                    String matcherRule = String.valueOf(stepBean.getMatchrule());
                    String matcherContent = String.valueOf(stepBean.getMatchcontent());
                    String matcherNoDesc = String.valueOf(stepBean.getNomatchdesc());
                    String noMultiMatcherDesc = String.valueOf(stepBean.getMatchdesc());
                    String matcherDesc;
                    if (StringsKt.contains(noMultiMatcherDesc, ",", false)) {
                        matcherDesc = StringsKt.replace(noMultiMatcherDesc, ",", ",\n", false);
                    } else {
                        matcherDesc = noMultiMatcherDesc;
                    }

                    UserFuliTaskClickUpResponse task = this.taskBean;
                    if (UrlUtils.isSameHost(currentUrl, String.valueOf(task != null ? task.getAdvcompanyurl() : null))) {
                        this.stepIndex = lastStep;
                        if (task != null && 1 == task.getAdvcompanyrate()) {
                            this.jfLayout.setVisibility(View.GONE);
                        } else {
                            this.jfLayout.setVisibility(View.VISIBLE);
                            this.jfLayout.setShowToastText(String.valueOf(task != null ? task.getAdvcompanyurlmsg() : null));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    jfLayout.setSearchPage(false);
                                    startJf(jfIndex);
                                }
                            }, 1000L);
                        }

                        this.reportedUrls = this.reportedUrls + currentUrl;
                    } else {
                        this.mPrint(this, this.tag, "isNeedJf::matcherRule=[" + matcherRule + "],matcherContent=[" + matcherContent + "],matcherNoDesc=[" + matcherNoDesc + "],matcherDesc=[" + matcherDesc + "]");
                        if (StringsKt.contains(matcherContent, ",", false)) {
                            this.mPrint(this, this.tag, "isNeedJf::匹配是个集合");
                            boolean isContainsMatcherUrl = UrlUtils.containsAnyUrl(StringsKt.split(matcherContent, new String[]{","}, false, 0), currentUrl);
                            this.mPrint(this, this.tag, "isNeedJf::要求[" + matcherRule + "],匹配到了吗?::" + isContainsMatcherUrl);
                            if ("匹配".equals(matcherRule)) {
                                if (isContainsMatcherUrl) {
                                    this.jfLayout.setShowToastText(matcherDesc);
                                    if (this.stepIndex == lastStep) {
                                        this.reportedUrls = this.reportedUrls + currentUrl;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                jfLayout.setSearchPage(false);
                                                startJf(jfIndex);
                                            }
                                        }, 1000L);
                                    } else {
                                        this.reportedUrls = this.reportedUrls + currentUrl + ",";
                                        this.jfLayout.setSearchPage(true);
                                        ++this.stepIndex;
                                        if (this.stepIndex > lastStep) {
                                            this.stepIndex = lastStep;
                                        }
                                    }
                                } else {
                                    this.jfLayout.setShowToastText(matcherNoDesc);
                                    this.jfLayout.setSearchPage(true);
                                }
                            } else if ("不匹配".equals(matcherRule)) {
                                if (isContainsMatcherUrl) {
                                    this.jfLayout.setShowToastText(matcherNoDesc);
                                    this.jfLayout.setSearchPage(true);
                                } else {
                                    this.jfLayout.setShowToastText(matcherDesc);
                                    if (this.stepIndex == lastStep) {
                                        this.reportedUrls = this.reportedUrls + currentUrl;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                jfLayout.setSearchPage(false);
                                                startJf(jfIndex);
                                            }
                                        }, 1000L);
                                    } else {
                                        this.reportedUrls = this.reportedUrls + currentUrl + ",";
                                        this.jfLayout.setSearchPage(true);
                                        ++this.stepIndex;
                                        if (this.stepIndex > lastStep) {
                                            this.stepIndex = lastStep;
                                        }
                                    }
                                }
                            }
                        } else {
                            this.mPrint(this, this.tag, "isNeedJf::匹配是个字符串");
                            boolean isContainedMatcherUrl = UrlUtils.containsUrl(matcherContent, currentUrl);
                            this.mPrint(this, this.tag, "isNeedJf::要求[" + matcherRule + "],匹配到了吗?::" + isContainedMatcherUrl);
                            if ("匹配".equals(matcherRule)) {
                                if (isContainedMatcherUrl) {
                                    this.jfLayout.setShowToastText(matcherDesc);
                                    if (this.stepIndex == lastStep) {
                                        this.reportedUrls = this.reportedUrls + currentUrl;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                jfLayout.setSearchPage(false);
                                                startJf(jfIndex);
                                            }
                                        }, 1000L);
                                    } else {
                                        this.reportedUrls = this.reportedUrls + currentUrl + ",";
                                        this.jfLayout.setSearchPage(true);
                                        ++this.stepIndex;
                                        if (this.stepIndex > lastStep) {
                                            this.stepIndex = lastStep;
                                        }
                                    }
                                } else {
                                    this.jfLayout.setShowToastText(matcherNoDesc);
                                    this.jfLayout.setSearchPage(true);
                                }
                            } else if ("不匹配".equals(matcherRule)) {
                                if (isContainedMatcherUrl) {
                                    this.jfLayout.setShowToastText(matcherNoDesc);
                                    this.jfLayout.setSearchPage(true);
                                } else {
                                    this.jfLayout.setShowToastText(matcherDesc);
                                    if (this.stepIndex == lastStep) {
                                        this.reportedUrls = this.reportedUrls + currentUrl;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                jfLayout.setSearchPage(false);
                                                startJf(jfIndex);
                                            }
                                        }, 1000L);
                                    } else {
                                        this.jfLayout.setSearchPage(true);
                                        this.reportedUrls = this.reportedUrls + currentUrl + ",";
                                        ++this.stepIndex;
                                        if (this.stepIndex > lastStep) {
                                            this.stepIndex = lastStep;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void reportMachine(String urls) {
        UserFuliTaskClickUpResponse task = this.taskBean;
        if (task != null) {
            UserFuliTaskCloseRequest requestBody = new UserFuliTaskCloseRequest(String.valueOf(task.getPid()), UserInfoHolder.INSTANCE.getUserId(), String.valueOf(task.getListtime()), "", String.valueOf(urls));
            String requestJson = new Gson().toJson(requestBody);
            this.mPrint(this, this.tag, "机器识别上报requestStrJson = " + requestJson);
            String encrypted = Cipher.getInstance(this.getSessionKey()).encrypt(requestJson);
            BaseRequest baseRequest = new BaseRequest<>(encrypted);
            String js = new Gson().toJson(baseRequest);
            this.mPrint(this, this.tag, "机器识别上报数据::json=" + js);
            RequestParams request = new RequestParams(AppUrl.APP_FULI_TASK_LOG_REPORT_URL);
            request.setHeader("Content-Type", "application/json");
            request.setHeader("Accept", "application/json");
            request.setAsJsonContent(true);
            request.setBodyContent(js);
            x.http().post(request, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "机器识别上报成功::" + result);
                }

                @Override
                public void onError(Throwable errorInfo, boolean flag) {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "机器识别上报失败::" + (errorInfo != null ? errorInfo.getMessage() : null));
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelled) {
                }

                @Override
                public void onFinished() {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "机器识别上报完成");
                }
            });
        }
    }

    public final void reportTaskEnd(long stayTime) {
        UserFuliTaskClickUpResponse task = this.taskBean;
        if (task != null) {
            String closeUrl = task.getCloseurl();
            UserFuliTaskCloseRequest requestBody = new UserFuliTaskCloseRequest(String.valueOf(task.getPid()), String.valueOf(UserInfoHolder.INSTANCE.getUserId()), String.valueOf(task.getListtime()), String.valueOf(stayTime), String.valueOf(this.reportedUrls));
            String requestJson = new Gson().toJson(requestBody);
            String encrypted = Cipher.getInstance(this.getSessionKey()).encrypt(requestJson);
            BaseRequest baseRequest = new BaseRequest<>(encrypted);
            String js = new Gson().toJson(baseRequest);
            this.mPrint(this, this.tag, "任务结束上报数据::json=" + js);
            RequestParams request = new RequestParams(closeUrl);
            request.setHeader("Content-Type", "application/json");
            request.setHeader("Accept", "application/json");
            request.setAsJsonContent(true);
            request.setBodyContent(js);
            x.http().post(request, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "任务结束上报成功::" + result);
                }

                @Override
                public void onError(Throwable errorInfo, boolean flag) {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "任务结束上报失败::" + (errorInfo != null ? errorInfo.getMessage() : null));
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelled) {
                }

                @Override
                public void onFinished() {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "任务结束上报完成");
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.jfLayout.onStopTimerHandler();
        long now = System.currentTimeMillis();
        this.stayTime += now - this.resumeTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!this.isFinished) {
            if (this.jfLayout.getVisibility() == View.VISIBLE) {
                if (!this.jfLayout.getJfFinishFlag()) {
                    if (!this.jfLayout.isSearchPage()) {
                        this.jfLayout.onStartDelayedTimerHandler(1000L, this.jfIndex);
                    }
                }
            }
        }
    }

    public final void submitJf() {
        UserFuliTaskClickUpResponse bean = this.taskBean;
        if (bean != null) {
            this.pauseTime = System.currentTimeMillis();
            long currentStayTime = this.pauseTime - this.resumeTime + this.stayTime;
            this.mPrint(this, this.tag, "当前页面的停留时间:" + currentStayTime + " , " + currentStayTime / 1000);
            String url = bean.getJifeiurl();
            this.mPrint(this, this.tag, "计费地址: url = " + url);
            UserFuliTaskJFRequest jfRequest = new UserFuliTaskJFRequest(String.valueOf(bean.getPid()), String.valueOf(UserInfoHolder.INSTANCE.getUserId()), String.valueOf(currentStayTime), String.valueOf(bean.getListtime()), String.valueOf(System.currentTimeMillis()));
            String js = new Gson().toJson(jfRequest);
            String encrypted = Cipher.getInstance(this.getSessionKey()).encrypt(js);
            BaseRequest data = new BaseRequest<>(encrypted);
            String pData = new Gson().toJson(data);
            this.mPrint(this, this.tag, "上报数据::json=" + pData);
            RequestParams request = new RequestParams(url);
            request.setHeader("Content-Type", "application/json");
            request.setHeader("Accept", "application/json");
            request.setAsJsonContent(true);
            request.setBodyContent(pData);
            x.http().post(request, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "计费成功::" + result);

                    ApiResult responseBean = new Gson().fromJson(result, ApiResult.class);
                    if (responseBean != null && "ok".equals(responseBean.getRetCode())) {
                        String responseBodyData = responseBean.getBody();
                        if (responseBodyData != null) {
                            mPrint(UnClearUnionFuliTaskActivity.this, tag, "计费揭秘body = " + responseBodyData);
                            UserFuliTaskJFResponse mBodyData = new Gson().fromJson(responseBodyData, UserFuliTaskJFResponse.class);
                            String msg;
                            if (mBodyData != null) {
                                if (TextUtils.equals(mBodyData.getSuccessnum(), mBodyData.getTurnindex())) {
                                    jfLayout.setVisibility(View.GONE);
                                    msg = "获得奖励:" + mBodyData.getReward() + "金币";
                                    addJifeiView(msg);
                                } else {
                                    msg = "已完成" + mBodyData.getTurnindex() + '/' + mBodyData.getSuccessnum() + "篇，加油！";
                                    jfLayout.setShowToastText(msg);
                                }

                                if (taskBean != null) {
                                    int successNum = Integer.parseInt(mBodyData.getSuccessnum());
                                    int turnIndex = Integer.parseInt(mBodyData.getTurnindex());
                                    EventBus.getDefault().post(new TurnNumEvent(successNum, turnIndex));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable errorInfo, boolean flag) {
                    mPrint(UnClearUnionFuliTaskActivity.this, tag, "计费失败::" + (errorInfo != null ? errorInfo.getMessage() : null));
                    DeviceUtils.showToast("计费失败::" + (errorInfo != null ? errorInfo.getMessage() : null));
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelled) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    public final void startJf(int jfLevel) {
        if (this.isFinished) {
            this.mPrint(this, this.tag, "onTouchView::不能计费");
        } else {
            this.mPrint(this, this.tag, "onTouchView::开始计费");
            this.jfIndex = jfLevel;
            this.jfLayout.onStartDelayedTimerHandler(1000L, jfLevel);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public HashMap<Integer, View> viewCache;
}
