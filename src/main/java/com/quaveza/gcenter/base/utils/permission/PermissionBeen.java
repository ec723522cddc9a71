/*
 * Pairs a permission name with optional success and reject actions. A null action is skipped when
 * it is called.
 */
package com.quaveza.gcenter.base.utils.permission;

/** One permission and what to run when it is granted or refused. */
public class PermissionBeen {
    private final String permission;
    private final Runnable onSuccess;
    private final Runnable onReject;

    public PermissionBeen(String permission, Runnable onSuccess, Runnable onReject) {
        this.permission = permission;
        this.onSuccess = onSuccess;
        this.onReject = onReject;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Runs on the calling thread. Each call runs the action again, so two calls run it twice.
     */
    public void callSuccess() {
        if (onSuccess != null) onSuccess.run();
    }

    public void callReject() {
        if (onReject != null) onReject.run();
    }
}
