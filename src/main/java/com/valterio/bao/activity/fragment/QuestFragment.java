package com.valterio.bao.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.common.lib.event.MessageEvent2;
import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.JsBridge;
import app.device.Navigator;

import kotlin.text.StringsKt;

import com.valterio.bao.R;
import com.valterio.bao.base.BaseFragment;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class QuestFragment extends BaseFragment {

    public final String logTag = QuestFragment.class.getSimpleName();
    public final Lazy tokenHolder$delegate = LazyKt.lazy(TokenProvider.INSTANCE);
    public final Lazy urlHolder$delegate = LazyKt.lazy(UrlProvider.INSTANCE);
    public HashMap _$_findViewCache;
    public WebView mWebView;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void initWebView() {
        WebSettings settings = this.mWebView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this");
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(false);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        String str = null;
        File dir;
        File dir2;
        File dir3;
        Context context = getContext();
        settings.setAppCachePath((context == null || (dir = context.getDir("appcache", 0)) == null) ? null : dir.getPath());
        Context context2 = getContext();
        settings.setDatabasePath((context2 == null || (dir2 = context2.getDir("databases", 0)) == null) ? null : dir2.getPath());
        Context context3 = getContext();
        if (!(context3 == null || (dir3 = context3.getDir("geolocation", 0)) == null)) {
            str = dir3.getPath();
        }
        settings.setGeolocationDatabasePath(str);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        this.mWebView.setOverScrollMode(2);
        this.mWebView.addJavascriptInterface(new JsBridge(getContext(), getActivity(), true), "mobile");
        this.mWebView.setWebChromeClient(new ChromeClient());
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                QuestFragment.this.mPrint(QuestFragment.this, QuestFragment.this.logTag, "onPageFinished::[url = " + url + "]");
                ProgressBar progressBar = (ProgressBar) QuestFragment.this._$_findCachedViewById(R.id.quest_progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(8);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                QuestFragment.this.mPrint(QuestFragment.this, QuestFragment.this.logTag, "onPageStarted::[url = " + url + "]");
                ProgressBar progressBar = (ProgressBar) QuestFragment.this._$_findCachedViewById(R.id.quest_progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                QuestFragment.this.mPrint(QuestFragment.this, QuestFragment.this.logTag,
                        "onReceivedError::errorCode = " + errorCode + " , description = " + description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    handler.cancel();
                }
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (QuestFragment.this.getActivity() != null && url != null) {
                    if (!Intrinsics.areEqual(QuestFragment.this.getUrl(), url)) {
                        // Links flagged with bfzyap=1 get their own handling; other http(s) links are opened outside this page
                        if (StringsKt.contains(url, "bfzyap=1", false)) {
                            FragmentActivity activity = QuestFragment.this.getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                Navigator.INSTANCE.openFlaggedUrl(activity, url);
                            }
                        } else if (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false)) {
                            FragmentActivity activity = QuestFragment.this.getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                Navigator.INSTANCE.openWebUrl(activity, url);
                            }
                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        loadUrl();
    }

    public final void loadUrl() {
        mPrint(this, this.logTag, "mLoadUrl = " + getUrl());
        if (!Intrinsics.areEqual((Object) getUrl(), (Object) "")) {
            CookieManager instance = CookieManager.getInstance();
            instance.setCookie(getUrl(), AppConfig.Companion.getCookieName() + '=' + getToken() + "!android!" + DeviceUtils.getChannelId());
            instance.setCookie(getUrl(), "domain=service.example");
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(getContext());
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
            mPrint(this, this.logTag, "加载url 测试cookie = " + CookieManager.getInstance().getCookie(getUrl()));
            this.mWebView.loadUrl(getUrl());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(2131427414, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the page and its bridge go with the view; onViewCreated makes a new one
        this.mWebView.destroy();
        _$_clearFindViewByIdCache();
    }

    @Subscribe
    public final void onRefreshEvent(MessageEvent2 messageEvent2) {
        Intrinsics.checkNotNullParameter(messageEvent2, "event");
        if (Intrinsics.areEqual((Object) messageEvent2.getTag(), (Object) "quest")) {
            loadUrl();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setStatusBar((View) _$_findCachedViewById(R.id.quest_fill_statue_bar_view));
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back);
        Intrinsics.checkNotNullExpressionValue(imageView, "tool_bar_normal_back");
        imageView.setVisibility(8);
        TextView textView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        Intrinsics.checkNotNullExpressionValue(textView, "tool_bar_normal_text");
        textView.setText("活动会场");
        View findViewById = view.findViewById(R.id.quest_web);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view?.findViewById(R.id.quest_web)");
        this.mWebView = (WebView) findViewById;
        initWebView();
    }

    public final String getToken() {
        return (String) this.tokenHolder$delegate.getValue();
    }

    public final String getUrl() {
        return (String) this.urlHolder$delegate.getValue();
    }
}
