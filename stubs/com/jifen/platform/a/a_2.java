// Stand-in for an outside library's class (com.jifen.platform): only the members this SDK calls.
package com.jifen.platform.a;

import android.util.Log;

public class a_2 {

    /** Writes a log line. */
    public static void c(String tag, String message) {
        Log.d(tag, message);
    }
}
