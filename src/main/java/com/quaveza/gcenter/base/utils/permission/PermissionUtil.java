/*
 * One pending listener is kept in a static field between requestPermissions and handleResult, and
 * the host must forward its permission results to handleResult. The listener is cleared before it
 * is answered, so each request is answered at most once.
 */
package com.quaveza.gcenter.base.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Asks the system for permissions and answers the request's listener from the result. */
public class PermissionUtil {
    /**
     * Results carrying any other request code are ignored by handleResult.
     */
    private static final int REQUEST_CODE = 0x6743;
    private static OnPermissionListener pendingListener;

    public interface OnPermissionListener {
        void gotPermissions(Activity activity);

        void rejectPermissions(Activity activity, List<String> reject);
    }

    /**
     * An empty array returns true.
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionListener listener) {
        // A second request before the first result replaces the listener, so the first listener is
        // never answered.
        pendingListener = listener;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingListener == null) return;
        OnPermissionListener listener = pendingListener;
        pendingListener = null;
        List<String> reject = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission past the end of grantResults counts as rejected. An empty permissions
            // array leaves reject empty and so calls gotPermissions.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) reject.add(permissions[i]);
        }
        if (reject.isEmpty()) {
            listener.gotPermissions(activity);
        } else {
            listener.rejectPermissions(activity, reject);
        }
    }
}
