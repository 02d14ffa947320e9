/*
 * Reports connectivity from the ConnectivityManager's active network, and treats a missing service
 * or no active network as offline.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valterio.bao.base.MyApplication;

/** Connectivity of the device. */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        // Uses the application context, so it can be called without an Activity.
        NetworkInfo info = activeNetwork(MyApplication.Companion.getMappContext());
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
