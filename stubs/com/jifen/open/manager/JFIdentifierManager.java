// Stand-in for the device identifier service (an outside library): the OAID is the device's
// ANDROID_ID.
package com.jifen.open.manager;

import com.jifen.framework.core.common.App;
import com.jifen.framework.core.utils.b_2;

public class JFIdentifierManager {
    private static final JFIdentifierManager INSTANCE = new JFIdentifierManager();

    public static JFIdentifierManager getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return b_2.a(App.a());
    }
}
