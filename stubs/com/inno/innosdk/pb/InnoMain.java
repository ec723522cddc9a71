// Stand-in for the anti-fraud service (an outside library): each id is random, made on the first
// call and kept in preferences.
package com.inno.innosdk.pb;

import android.content.Context;

import com.jifen.framework.core.utils.PreferenceUtil;

import java.util.UUID;

public class InnoMain {

    public static String loadTuid(Context context) {
        return load(context, "inno_tuid");
    }

    public static String loadInfo(Context context) {
        return load(context, "inno_tk");
    }

    private static String load(Context context, String key) {
        String id = PreferenceUtil.b(context, key, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtil.a(context, key, id);
        }
        return id;
    }
}
