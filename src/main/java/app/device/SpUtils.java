/*
 * Wraps one private SharedPreferences file, bao_settings, with string and int getters and setters
 * and a clear. Each call opens the preferences again from the given Context. Writes use apply, so
 * they return before reaching disk, but reads in the same process see the new value at once.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings, in one SharedPreferences file. */
public class SpUtils {
    private static final String FILE = "bao_settings";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /**
     * Wipes every key in this file, including the user id and token that LoginActivity stores
     * through put.
     */
    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
