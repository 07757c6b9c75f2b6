package com.alleno.txutils.permission;

/**
 * Outcome of PermissionManager.requestPermissions.
 */
public interface PermissionCallback {

    void onGranted();

    /**
     * @param permission the first permission the user refused
     */
    void onDenied(String permission);
}
