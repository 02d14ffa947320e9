// Stand-in for Umeng analytics MobclickAgent: logs how long each page stayed in the foreground.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> resumeTimes = new HashMap<>();

    private MobclickAgent() {
    }

    public static synchronized void onResume(Context context) {
        resumeTimes.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        Long resumedAt = resumeTimes.remove(page);
        if (resumedAt != null) {
            Log.i(TAG, page + " shown for " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
        }
    }
}
