// Stand-in for an outside library's class (com.jifen.framework.core): only the members this SDK calls.
package com.jifen.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A typed store of Integer, Long, Double and String values in the app's SharedPreferences. */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gcenter_sdk", Context.MODE_PRIVATE);
    }

    public static void a(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            // Kept as its bits, so it reads back exactly as saved.
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** The saved value, of the default's type, or the default when nothing is saved. */
    @SuppressWarnings("unchecked")
    public static <T> T b(Context context, String key, T defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(key)) return defaultValue;
        Object value;
        if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, 0);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, 0L);
        } else if (defaultValue instanceof Double) {
            value = Double.longBitsToDouble(prefs.getLong(key, 0L));
        } else {
            value = prefs.getString(key, null);
        }
        return (T) value;
    }

    public static int b(Context context, String key) {
        return b(context, key, 0);
    }

    public static long c(Context context, String key) {
        return b(context, key, 0L);
    }
}
