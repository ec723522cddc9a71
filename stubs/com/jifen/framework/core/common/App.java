// Stand-in for an outside library's class (com.jifen.framework.core): only the members this SDK calls.
package com.jifen.framework.core.common;

import android.app.ActivityThread;
import android.app.Application;

public class App {

    /** The running Application. */
    public static Application a() {
        return ActivityThread.currentApplication();
    }
}
