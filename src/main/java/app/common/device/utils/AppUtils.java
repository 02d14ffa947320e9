/*
 * Reads the status bar height in pixels from the platform's dimension resource, returning 0 when
 * that resource is absent.
 */
package app.common.device.utils;

import android.content.Context;

/** Screen facts. */
public class AppUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
