/*
 * Tells whether the context's current resource configuration is landscape.
 */
package com.quaveza.gcenter.base.utils;

import android.content.Context;
import android.content.res.Configuration;

public class GCAppTools {

    public static boolean isAppLandScape(Context context) {
        // Square or undefined orientation counts as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
