// Stand-in for an outside library's class (com.jifen.framework.core): only the members this SDK calls.
package com.jifen.framework.core.utils;

import android.content.Context;
import android.provider.Settings;

public class b_2 {

    /** The device id: Settings.Secure.ANDROID_ID. */
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
