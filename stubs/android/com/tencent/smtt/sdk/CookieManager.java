// Stand-in for Tencent X5 (TBS) CookieManager: hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

/**
 * Wraps the system cookie store. getInstance builds a new wrapper on each call, unlike X5, whose
 * getInstance returns one shared object.
 */
public class CookieManager {

    private final android.webkit.CookieManager cookieManager;

    private CookieManager(android.webkit.CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    /** Hands on to the current android.webkit.CookieManager (itself the one instance of the process). */
    public static CookieManager getInstance() {
        return new CookieManager(android.webkit.CookieManager.getInstance());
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
