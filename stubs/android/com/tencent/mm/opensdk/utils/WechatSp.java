// Stand-in for the WechatSp helper that the app's WeChat SDK build carried (not in the published SDK):
// string values kept in SharedPreferences.
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WechatSp {

    private static final String PREFS_NAME = "wechat_sp";

    private final SharedPreferences prefs;

    private WechatSp(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context.getApplicationContext());
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
