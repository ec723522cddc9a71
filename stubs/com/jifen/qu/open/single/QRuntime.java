// Stand-in for the mini-game runtime, a host program that can't be had here: it logs what it is
// asked to open.
package com.jifen.qu.open.single;

import android.os.Bundle;
import android.util.Log;

public class QRuntime {
    private static final QRuntime INSTANCE = new QRuntime();

    public static QRuntime getInstance() {
        return INSTANCE;
    }

    public void openGame(String appId, String source, Bundle bundle) {
        Log.i("QRuntime", "openGame app_id=" + appId + " source=" + source + " " + bundle);
    }

    public void openUrl(String url, Bundle bundle) {
        Log.i("QRuntime", "openUrl url=" + url + " " + bundle);
    }
}
