// Stand-in for Tencent X5 (TBS) CookieManager: hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static CookieManager instance;

    private final android.webkit.CookieManager cookieManager;

    private CookieManager(android.webkit.CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public static synchronized CookieManager getInstance() {
        // Android's manager is looked up each time: a host (Robolectric) replaces it between runs.
        android.webkit.CookieManager current = android.webkit.CookieManager.getInstance();
        if (instance == null || instance.cookieManager != current) {
            instance = new CookieManager(current);
        }
        return instance;
    }

    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }

    public void flush() {
        cookieManager.flush();
    }

    public void removeAllCookie() {
        cookieManager.removeAllCookies(null);
    }

    public void removeSessionCookie() {
        cookieManager.removeSessionCookies(null);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        cookieManager.removeAllCookies(callback);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        cookieManager.removeSessionCookies(callback);
    }
}
