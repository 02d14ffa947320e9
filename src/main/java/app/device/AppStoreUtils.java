/*
 * Asks the package manager about each package in a fixed list of app stores and returns the
 * installed ones, in list order.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** The app stores installed on the device, which the server uses to pick the update channel. */
public class AppStoreUtils {
    private static final String[] MARKETS = {
            "com.huawei.appmarket", "com.xiaomi.market", "com.oppo.market", "com.heytap.market",
            "com.bbk.appstore", "com.tencent.android.qqdownloader", "com.qihoo.appstore",
            "com.baidu.appsearch", "com.wandoujia.phoenix2", "com.android.vending"};

    public static List<String> loadMarkets(Context context) {
        List<String> found = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : MARKETS) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and that is how a missing store is skipped; an empty list means none was found.
                pm.getPackageInfo(pkg, 0);
                found.add(pkg);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return found;
    }
}
