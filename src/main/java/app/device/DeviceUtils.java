/*
 * Static helpers that read build and package facts, check permission results, notification, proxy
 * and VPN state, open system screens, and show toasts. Methods without a Context argument use
 * MyApplication's application context, so they need no Activity.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.valterio.bao.base.MyApplication;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Device facts and the app's toasts. */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The app's channel number: its version code, which the server's update version is compared with. */
    public static int getChannelId() {
        Context context = MyApplication.Companion.getMappContext();
        try {
            // The long version code is cast to int; if the package lookup fails, the method
            // returns 0.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The key of the day for the task requests' encryption (the server derives the same one). */
    public static String getDateToken() {
        // Produces eight digits, year then month then day, in the device's default time zone;
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** True when every permission asked for was granted. */
    public static boolean isValidArray(int[] grantResults) {
        // A null or empty result array, which the system passes when a permission request is
        // cancelled, counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // A single denial among several results makes the whole answer false; for example,
        // {GRANTED, DENIED} returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens this app's own
        // notification page rather than the general settings screen.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /** Opens a QQ link (a chat or group link the server gives). */
    public static void openQQ(Activity activity, String url) {
        try {
            // Any failure, such as no installed app handling the link, ends in a toast instead of
            // a crash.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            showToast("请检查是否安装QQ");
        }
    }

    public static boolean isProxyUsed(Context context) {
        // Answers true when the JVM's http.proxyHost system property holds a non-empty host.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static boolean isVpnUsed2() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Treats any interface that is up and whose name starts with "tun" or "ppp" as a
                // VPN; an error while listing interfaces makes the method answer false.
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.Companion.getMappContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastCenter(String msg) {
        Toast toast = Toast.makeText(MyApplication.Companion.getMappContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNetworkErrorToast() {
        showToast("网络不可用,请检查网络设置");
    }
}
