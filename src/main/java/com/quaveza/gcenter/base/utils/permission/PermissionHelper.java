/*
 * Gathers permission requests registered through add, and on request checks which of them are
 * already held, asks for the rest through PermissionUtil and calls back each registered
 * PermissionBeen with success or reject. The static map is the state shared between add and
 * request. Entries pile up until request runs and are cleared afterwards, so each registration is
 * handled by one request call. callPermission turns the outcome into per-permission callbacks plus
 * one overall callback, and handleResult passes the system's result on to PermissionUtil.
 */
package com.quaveza.gcenter.base.utils.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.jifen.framework.core.a.a_2;
import com.quaveza.gcenter.base.utils.GBaseReport;

import java.util.HashMap;
import java.util.List;

public class PermissionHelper {
    /**
     * Keyed by permission name, so adding a second PermissionBeen for the same permission replaces
     * the first.
     */
    private static HashMap<String, PermissionBeen> map = new HashMap<>();

    public static void add(PermissionBeen been) {
        // Null beens and empty permission names are dropped, so the map never holds a null value.
        if (been != null && !TextUtils.isEmpty(been.getPermission())) {
            map.put(been.getPermission(), been);
        }
    }

    public static void request(Activity activity, a_2<Boolean> callBackAction) {
        HashMap<String, PermissionBeen> needRequest = new HashMap<>();
        for (String k : map.keySet()) {
            PermissionBeen permissionBeen = map.get(k);
            // Permissions already held get callSuccess at once and are neither reported nor
            // requested again.
            if (PermissionUtil.hasPermissions(activity, new String[]{k})) {
                if (permissionBeen != null) {
                    permissionBeen.callSuccess();
                }
            } else {
                needRequest.put(k, permissionBeen);
            }
        }

        for (String k : needRequest.keySet()) {
            GBaseReport.reportAppPermissions("exposure", k);
        }

        // needRequest is a separate map, so clearing map next leaves the listener's entries
        // intact, and add calls made after this start a new batch.
        callPermission(activity, needRequest, callBackAction);
        map.clear();
    }


    private static void callPermission(Activity activity, final HashMap<String, PermissionBeen> needRequest, final a_2<Boolean> callBackAction) {
        // With nothing left to request the callback still fires, and it receives true on every
        // branch of this method, whatever the user grants.
        if (needRequest != null && needRequest.size() > 0) {
            PermissionUtil.requestPermissions(activity,
                    needRequest.keySet().toArray(new String[]{}),
                    new PermissionUtil.OnPermissionListener() {
                        @Override
                        public void gotPermissions(Activity activity) {
                            for (PermissionBeen been : needRequest.values()) {
                                been.callSuccess();
                            }
                            if (callBackAction != null) {
                                callBackAction.action(true);
                            }
                        }

                        @Override
                        public void rejectPermissions(Activity activity, List<String> reject) {
                            // Rejected permissions are removed from needRequest first, so the loop
                            // below treats everything left as granted; e.g. needRequest {CAMERA,
                            // LOCATION} with reject [CAMERA] reports CAMERA as failure with
                            // callReject and LOCATION as success with callSuccess.
                            for (String k : reject) {
                                PermissionBeen been = needRequest.remove(k);
                                if (been != null) {
                                    GBaseReport.reportAppPermissions("failure", k);
                                    been.callReject();
                                }
                            }

                            for (PermissionBeen been : needRequest.values()) {
                                if (been != null) {
                                    GBaseReport.reportAppPermissions("success", been.getPermission());
                                    been.callSuccess();
                                }
                            }

                            if (callBackAction != null) {
                                callBackAction.action(true);
                            }
                        }
                    });
        } else {
            if (callBackAction != null) {
                callBackAction.action(true);
            }
        }
    }

    /**
     * Takes the same arguments as Activity.onRequestPermissionsResult and passes them on
     * unchanged.
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.handleResult(activity, requestCode, permissions, grantResults);
    }
}
