// Stand-in for Tencent X5 (TBS) CookieSyncManager: hands on to android.webkit.CookieManager, which stores cookies itself.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    private CookieSyncManager() {
    }

    public static CookieSyncManager createInstance(Context context) {
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    /** Writes the cookies to storage now. */
    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
