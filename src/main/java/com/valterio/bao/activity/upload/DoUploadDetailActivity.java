/*
 * Shows a web page in an smtt WebView and lets the user upload the open article to the server.
 * onInitView reads the start URL from the loadUrl extra, binds the web view, upload button and
 * progress bar, then calls initWeb, which configures the view, attaches listeners and loads the
 * URL. On search-result pages a script run on each touch-down and on each finished load reads the
 * selected entry's link text into articleTitle, and on article pages the upload button appears.
 * uploadArticle sends the current page URL and that title as JSON, and the back key walks the web
 * history before leaving the screen.
 */
package com.valterio.bao.activity.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.UrlUtils;

import kotlin.text.StringsKt;

import com.valterio.bao.R;
import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.ArticleUploadRequest;
import com.valterio.bao.net.response.BaseResponse;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;

public final class DoUploadDetailActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    
    
    /**
     * Start page taken from the loadUrl intent extra; when the extra or the intent is absent it is
     * null, and String.valueOf then hands loadUrl the text "null".
     */
    public String url = "";
    
    
    public WebView webView;
    
    
    public Button uploadButton;
    
    
    public ProgressBar progressBar;
    /**
     * Holds the default text until a scraper callback replaces it; it is never reset, so after
     * leaving a search page the last scraped title stays and goes out with the next upload.
     */
    public String articleTitle = "传标题";
    @SuppressLint({"ClickableViewAccessibility"})
    public final void initWeb() {
        WebView webView2 = this.webView;
        if (webView2 != null) {
            WebSettings settings = webView2.getSettings();
                
                
                settings.setAllowFileAccess(true);
                
                
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                
                
                // Zoom is off both as a feature and as built-in controls, so the page cannot be
                // pinched.
                settings.setSupportZoom(false);
                
                
                settings.setBuiltInZoomControls(false);
                
                
                settings.setUseWideViewPort(true);
                
                
                
                settings.setSupportMultipleWindows(false);
                
                
                settings.setAppCacheEnabled(true);
                
                
                
                
                settings.setDomStorageEnabled(true);
                
                
                
                
                // JavaScript must stay on: both title scrapers below run through
                // evaluateJavascript.
                settings.setJavaScriptEnabled(true);
                
                
                settings.setGeolocationEnabled(true);
                
                
                // Long.MAX_VALUE sets no app-chosen limit on the app cache size.
                settings.setAppCacheMaxSize(Long.MAX_VALUE);
                
                
                // getDir creates each directory when it is missing, private to this app, so cache,
                // databases and geolocation data each get their own folder.
                File appCacheDir = getDir("appcache", Context.MODE_PRIVATE);
                
                
                settings.setAppCachePath(appCacheDir.getPath());
                
                
                File databaseDir = getDir("databases", Context.MODE_PRIVATE);
                
                
                settings.setDatabasePath(databaseDir.getPath());
                
                
                File geolocationDir = getDir("geolocation", Context.MODE_PRIVATE);
                
                
                settings.setGeolocationDatabasePath(geolocationDir.getPath());
                
                
                WebSettings.PluginState valueOf = WebSettings.PluginState.ON_DEMAND;
                
                
                settings.setPluginState(valueOf);
                
                
                WebView webView3 = this.webView;
                if (webView3 != null) {
                    // onTouch always returns false, so the event is not consumed and scrolling and
                    // link taps still reach the page.
                    webView3.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View view, MotionEvent motionEvent) {
                            // Only ACTION_DOWN triggers the script, so one gesture runs it once
                            // rather than on every move event.
                            if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                String str = String.valueOf(webView.getUrl());
                                // On the search result page, read the text of the currently selected entry as the title
                                if (StringsKt.contains(str, "weixin.sogou.com", false) && !StringsKt.contains(str, "weixinwap?query=", false) && !StringsKt.contains(str, "link?url=", false)) {
                                    // The script reads the text of the links inside elements with
                                    // class cur through the page's own $ function and returns it
                                    // to the callback.
                                    webView.evaluateJavascript("javascript:function findT(){ var test = $('.cur').find('a').text(); console.log(test); return test;}; findT();", new ValueCallback<String>() {
                                        @Override
                                        public final void onReceiveValue(String str) {
                                            mPrint(DoUploadDetailActivity.this, "TAG", "value = " + str);
                                            // evaluateJavascript hands back results JSON-encoded,
                                            // so a string arrives wrapped in double quotes. The
                                            // stored title is then passed to StringsKt.replace together with the
                                            // quote character.
                                            articleTitle = String.valueOf(str);
                                            // A result arriving as "Spring menu" with its quotes
                                            // becomes Spring menu; every quote character in the
                                            // string is removed, not only the outer pair.
                                            articleTitle = articleTitle != null ? StringsKt.replace(articleTitle, "\"", "", false) : null;
                                        }
                                    });
                                }
                            }
                            return false;
                        }
                    });
                    WebView webView4 = this.webView;
                    if (webView4 != null) {
                        webView4.setWebChromeClient(new WebChromeClient() {
                            
                            @Override
                            public void onReceivedTitle(WebView webView, String str) {
                                super.onReceivedTitle(webView, str);
                                // Each received page title replaces the toolbar text, which starts
                                // as the fixed heading set in onInitView.
                                TextView textView = (TextView) DoUploadDetailActivity.this._$_findCachedViewById(R.id.tool_bar_normal_text);
                                if (textView != null) {
                                    textView.setText(String.valueOf(str));
                                }
                            }
                        });
                        WebView webView5 = this.webView;
                        if (webView5 != null) {
                            webView5.setWebViewClient(new WebViewClient() {
                                
                                @Override
                                public void onPageFinished(WebView webView, String str) {
                                    super.onPageFinished(webView, str);
                                    mPrint(DoUploadDetailActivity.this, "TAG", "onPageFinished : " + str);
                                    // A null URL skips both the scraper and the button update,
                                    // leaving the button as it was.
                                    if (str != null) {
                                        if (StringsKt.contains(str, "weixin.sogou.com", false) && !StringsKt.contains(str, "weixinwap?query=", false) && !StringsKt.contains(str, "link?url=", false)) {
                                            // Same scraper as in the touch listener, so a title is
                                            // captured as soon as a search page finishes loading,
                                            // without waiting for a touch.
                                            DoUploadDetailActivity.this.webView.evaluateJavascript("javascript:function findT(){ var test = $('.cur').find('a').text(); console.log(test); return test;}; findT();", new ValueCallback<String>() {
                                                @Override
                                                public final void onReceiveValue(String str) {
                                                    mPrint(DoUploadDetailActivity.this, "TAG", "value = " + str);
                                                    articleTitle = String.valueOf(str);
                                                    articleTitle = articleTitle != null ? StringsKt.replace(articleTitle, "\"", "", false) : null;
                                                }
                                            });
                                        }
                                        // The upload button is only offered on article pages
                                        if (StringsKt.contains(str, "mp.weixin.qq.com", false)) {
                                            uploadButton.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                        // Any other finished page hides the button again, so it
                                        // disappears as soon as the user navigates away from an
                                        // article.
                                        uploadButton.setVisibility(View.GONE);
                                    }
                                }
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                                    mPrint(DoUploadDetailActivity.this, "TAG", "shouldOverrideUrlLoading : " + str);
                                    // Only logs; the default return value lets the WebView follow
                                    // the link itself.
                                    return super.shouldOverrideUrlLoading(webView, str);
                                }
                            });
                            WebView webView6 = this.webView;
                            if (webView6 != null) {
                                webView6.loadUrl(String.valueOf(this.url));
                                return;
                            }
                            
                            
                            throw null;
                        }
                        
                        
                        throw null;
                    }
                    
                    
                    throw null;
                }
                
                
                throw null;
        }
        
        
        throw null;
    }
    /**
     * Shows the progress bar and disables the button so a second tap cannot start a parallel
     * upload; onReqSuccess and onReqFailed both undo this. progressBar, uploadButton and webView
     * must be bound, otherwise throw null raises a NullPointerException.
     */
    public final void uploadArticle() {
        ProgressBar progressBar2 = this.progressBar;
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.VISIBLE);
            Button button = this.uploadButton;
            if (button != null) {
                button.setEnabled(false);
                WebView webView2 = this.webView;
                if (webView2 == null) {
                    throw null;
                }
                if (webView2 != null) {
                    // The current page URL goes through UrlUtils.encode. The title is whatever
                    // a scraper last stored, or the default text.
                    BaseRequest baseRequest = new BaseRequest(new ArticleUploadRequest(UrlUtils.encode(String.valueOf(webView2.getUrl())), String.valueOf(this.articleTitle)));
                    // Gson serializes the wrapper and the request by their field names; the
                    // resulting string is passed to importArticle together with the session key.
                    String json = new Gson().toJson(baseRequest);
                    ApiHttpClient instance = ApiHttpClient.getInstance();
                    
                    
                    instance.getApiService().importArticle(AppConfig.Companion.getSessionKey(), json).compose(NetworkScheduler.compose()).subscribe(new ApiResponse<BaseResponse>() {
                        @Override
                        public void onReqSuccess(BaseResponse response) {
                            progressBar.setVisibility(View.GONE);
                            uploadButton.setEnabled(true);
                            // A null response only restores the controls and shows no toast.
                            if (response != null) {
                                // A ret of "ok" counts as success; any other value shows
                                // return_msg, and a null message shows the text "null".
                                if ("ok".equals(response.getRet())) {
                                    DeviceUtils.showToast("上传成功");
                                } else {
                                    DeviceUtils.showToast(String.valueOf(response.getReturn_msg()));
                                }
                            }
                        }

                        @Override
                        public void onReqFailed(String str) {
                            // Failure shows the message first and then restores the controls;
                            // onReqComplete adds nothing to either path.
                            DeviceUtils.showToast(String.valueOf(str));
                            progressBar.setVisibility(View.GONE);
                            uploadButton.setEnabled(true);
                        }

                        @Override
                        public void onReqComplete() {
                        }
                    });
                }
                return;
            }
            
            
            throw null;
        }
        
        
        throw null;
    }
    @Override
    public int onInflaterLayout() {
        return R.layout.activity_do_upload_detail;
    }
    @Override
    public void onInitData() {
    }
    @Override
    public void onInitView() {
        DoUploadDetailActivity doUploadDetailActivity;
        String str;
        initStatsBar(android.R.color.white);
        // Without an intent the URL stays null; doUploadDetailActivity is simply this in both
        // branches.
        Intent intent = getIntent();
        if (intent != null) {
            str = intent.getStringExtra("loadUrl");
            doUploadDetailActivity = this;
        } else {
            str = null;
            doUploadDetailActivity = this;
        }
        doUploadDetailActivity.url = str;
        View findViewById = findViewById(R.id.upload_detail_web_view);
        
        
        this.webView = (WebView) findViewById;
        View findViewById2 = findViewById(R.id.upload_detail_button);
        
        
        this.uploadButton = (Button) findViewById2;
        View findViewById3 = findViewById(R.id.upload_detail_progress_bar);
        
        
        this.progressBar = (ProgressBar) findViewById3;
        // Initial heading, replaced by each page title once the web view reports one.
        TextView textView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        if (textView != null) {
            textView.setText("搜索文章");
        }
        ((ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DoUploadDetailActivity.this.finish();
            }
        });
        Button button = this.uploadButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    uploadArticle();
                }
            });
            // initWeb runs last because its onPageFinished handler uses uploadButton, which has to
            // be bound by then.
            initWeb();
            return;
        }
        
        
        throw null;
    }
    /**
     * First lookup for an id calls findViewById and stores the result under the boxed id; later
     * lookups for that id return the stored view.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
    /**
     * The back key steps back through the web history while there is any, consuming the event by
     * returning true; with no history, or for any other key, the base class handles it. A null
     * webView ends in throw null.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        WebView webView2 = this.webView;
        if (webView2 != null) {
            if (!webView2.canGoBack()) {
                return super.onKeyDown(i, keyEvent);
            }
            mPrint(this, "TAG", "返回了");
            WebView webView3 = this.webView;
            if (webView3 != null) {
                webView3.goBack();
                return true;
            }
            
            
            throw null;
        }
        
        
        throw null;
    }
}
