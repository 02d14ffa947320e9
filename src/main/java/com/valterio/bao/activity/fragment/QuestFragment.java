/*
 * Hosts a Tencent SDK WebView that shows a quest page, whose URL and login token come from lazily
 * evaluated providers. onViewCreated adjusts the toolbar, stores the WebView and calls
 * initWebView. initWebView configures settings and storage paths, a JS bridge, and a client that
 * tracks load progress and routes outgoing links, and it finishes by calling loadUrl. loadUrl
 * writes a cookie carrying the token and channel id, flushes cookies, then loads the page, or does
 * nothing when the stored URL is empty. The fragment stays registered with EventBus from onCreate
 * to onDestroy, and a MessageEvent2 tagged "quest" reloads the page.
 */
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
    /**
     * Each lazy runs its provider at most once per fragment instance. A token or URL stored later
     * is not seen until a new fragment is created.
     */
    public final Lazy<String> tokenLazy = LazyKt.lazy(TokenProvider.INSTANCE);
    public final Lazy<String> urlLazy = LazyKt.lazy(UrlProvider.INSTANCE);
    /**
     * Holds view lookups for the current view hierarchy. onDestroyView clears it so that a
     * recreated view is not served references from the old one.
     */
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
        // Before the view exists or after it is destroyed, this returns null without caching
        // anything, which is why the progress-bar callbacks null-check the result.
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
        // mWebView must already be assigned, as onViewCreated does before it calls this method.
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
        // Each storage path falls back to null when the fragment has no context. getDir creates
        // the private directory if it is missing.
        Context context = getContext();
        settings.setAppCachePath((context == null || (dir = context.getDir("appcache", Context.MODE_PRIVATE)) == null) ? null : dir.getPath());
        Context context2 = getContext();
        settings.setDatabasePath((context2 == null || (dir2 = context2.getDir("databases", Context.MODE_PRIVATE)) == null) ? null : dir2.getPath());
        Context context3 = getContext();
        if (!(context3 == null || (dir3 = context3.getDir("geolocation", Context.MODE_PRIVATE)) == null)) {
            str = dir3.getPath();
        }
        settings.setGeolocationDatabasePath(str);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        this.mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Page JavaScript reaches JsBridge under the name "mobile".
        this.mWebView.addJavascriptInterface(new JsBridge(getContext(), getActivity(), true), "mobile");
        this.mWebView.setWebChromeClient(new ChromeClient());
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                QuestFragment.this.mPrint(QuestFragment.this, QuestFragment.this.logTag, "onPageFinished::[url = " + url + "]");
                // Looked up on every callback because the view may be gone by the time a page
                // finishes loading.
                ProgressBar progressBar = (ProgressBar) QuestFragment.this._$_findCachedViewById(R.id.quest_progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                QuestFragment.this.mPrint(QuestFragment.this, QuestFragment.this.logTag, "onPageStarted::[url = " + url + "]");
                ProgressBar progressBar = (ProgressBar) QuestFragment.this._$_findCachedViewById(R.id.quest_progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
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
                    // Cancelling stops the load on any certificate error instead of proceeding.
                    handler.cancel();
                }
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (QuestFragment.this.getActivity() != null && url != null) {
                    // Only the configured quest URL itself falls through to default handling.
                    // Every other non-null URL returns true, so the WebView never navigates away
                    // from the quest page. For example, a link with a different scheme, such as a
                    // tel: link, is consumed without being opened.
                    if (!Intrinsics.areEqual(QuestFragment.this.getUrl(), url)) {
                        // Links flagged with bfzyap=1 get their own handling; other http(s) links are opened outside this page
                        if (StringsKt.contains(url, "bfzyap=1", false)) {
                            FragmentActivity activity = QuestFragment.this.getActivity();
                            // The activity is skipped while it is finishing so that navigation is
                            // not started from a closing screen.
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
        // An empty string is UrlProvider's default when nothing is stored. Because the value is
        // cached, this fragment never loads a page if the URL was missing on first read.
        if (!Intrinsics.areEqual(getUrl(), "")) {
            CookieManager instance = CookieManager.getInstance();
            // The cookie string is the cookie name, '=', the token, the literal !android!, and the
            // channel id. For example, token abc and channel 7 give NAME=abc!android!7.
            instance.setCookie(getUrl(), AppConfig.Companion.getCookieName() + '=' + getToken() + "!android!" + DeviceUtils.getChannelId());
            instance.setCookie(getUrl(), "domain=service.example");
            // Before Lollipop, cookies are persisted through CookieSyncManager, which must be
            // created before getInstance is called. Newer versions use flush instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(getContext());
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
            mPrint(this, this.logTag, "加载url 测试cookie = " + CookieManager.getInstance().getCookie(getUrl()));
            // The page is loaded only after the cookies are written, so the first request carries
            // them.
            this.mWebView.loadUrl(getUrl());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // The isRegistered guard prevents a double registration. Any registration error is
            // swallowed, which leaves the fragment without refresh events.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_quest, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Paired with the registration in onCreate, so the subscription spans the fragment's
            // whole life rather than its view's.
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
    public final void onRefreshEvent(MessageEvent2 event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only events tagged "quest" trigger a reload. loadUrl rewrites the cookie before
        // reloading, but with the token cached at first read.
        if (Intrinsics.areEqual(event.getTag(), "quest")) {
            loadUrl();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setStatusBar(_$_findCachedViewById(R.id.quest_fill_statue_bar_view));
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back);
        Intrinsics.checkNotNullExpressionValue(imageView, "tool_bar_normal_back");
        // This screen has no back action, so the shared toolbar's back icon is hidden.
        imageView.setVisibility(View.GONE);
        TextView textView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        Intrinsics.checkNotNullExpressionValue(textView, "tool_bar_normal_text");
        textView.setText("活动会场");
        // Found from the view passed in rather than through the cache.
        WebView webView = view.findViewById(R.id.quest_web);
        Intrinsics.checkNotNullExpressionValue(webView, "view?.findViewById(R.id.quest_web)");
        this.mWebView = webView;
        // Called only after mWebView is set, because initWebView dereferences it immediately.
        initWebView();
    }

    /**
     * The first call runs TokenProvider; later calls return the cached value.
     */
    public final String getToken() {
        return this.tokenLazy.getValue();
    }

    public final String getUrl() {
        return this.urlLazy.getValue();
    }
}
