/*
 * Callback pair that receives the outcome of a permission check: all granted, or not.
 */
package com.alleno.zdyy_hospital.permissions;

public abstract class PermissionCallback {
    /**
     * 已授予全部权限
     */
    public abstract void onGranted();

    /**
     * 没有授权
     */
    public abstract void onDenied();
}
