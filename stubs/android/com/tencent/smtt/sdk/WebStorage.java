// Stand-in for Tencent X5 (TBS) WebStorage: hands on to android.webkit.WebStorage.
package com.tencent.smtt.sdk;

public class WebStorage {

    private static WebStorage instance;

    private WebStorage() {
    }

    public static synchronized WebStorage getInstance() {
        if (instance == null) {
            instance = new WebStorage();
        }
        return instance;
    }

    public void deleteAllData() {
        android.webkit.WebStorage.getInstance().deleteAllData();
    }
}
