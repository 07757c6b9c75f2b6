/*
 * Checks the server's published app version against the installed one and, when the server's is
 * higher, shows a dialog whose update button opens the download URL through an ACTION_VIEW intent.
 * checkUpdate enqueues the UpdateApi request. Its success callback reads the installed versionCode
 * through getVersionCode and, if the remote code is greater, passes the VersionInfo to
 * showUpdateDialog. A forced update hides the decline button, keeps the dialog open after the
 * update button is tapped, and is shown with false.
 */
package com.alleno.zdyy_hospital.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ToastUtils;
import com.alleno.zdyy_hospital.widget.MessageDialog;

/**
 * Asks the server for the newest app version and offers the download when it is newer than the
 * installed one. A forced update cannot be declined.
 */
public class AppUpdater {

    /**
     * Quiet variant: when no update exists, nothing is shown.
     */
    public static void checkUpdate(Activity activity) {
        checkUpdate(activity, false);
    }

    /**
     * With showLatest, the user is also told when the installed version is the newest. Failures
     * are not shown.
     */
    public static void checkUpdate(final Activity activity, final boolean showLatest) {
        ServiceFactory.create(UpdateApi.class).checkUpdate().enqueue(
                new BaseCallback<HttpResultNew<UpdateApi.VersionInfo>>(false) {
                    @Override
                    public void onSuccess(HttpResultNew<UpdateApi.VersionInfo> result) {
                        // A nonzero result code, missing data or a finishing activity each end the
                        // check with nothing shown; the last test keeps a dialog or toast from
                        // being attached to an activity that is going away.
                        if (result.getCode() != 0 || result.getData() == null || activity.isFinishing()) {
                            return;
                        }
                        UpdateApi.VersionInfo info = result.getData();
                        // The comparison is strict, so equal codes count as current: remote 12
                        // against installed 12 takes the else branch, and 13 against 12 opens the
                        // dialog. A failed package lookup gives an installed code of 0, so any
                        // positive remote code opens the dialog.
                        if (info.getVersion_code() > getVersionCode(activity)) {
                            showUpdateDialog(activity, info);
                        } else if (showLatest) {
                            ToastUtils.show(activity, "当前已是最新版本");
                        }
                    }

                    // Errors are dropped, so callers get no signal that the check failed.
                    @Override
                    public void onError(TxException e) {
                    }
                });
    }

    /**
     * Returns the installed versionCode, or 0 when the package manager cannot find the app's own
     * package.
     */
    private static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(final Activity activity, final UpdateApi.VersionInfo info) {
        // An empty or null description falls back to a generic message built from the version
        // name.
        String message = TextUtils.isEmpty(info.getDescription()) ? "发现新版本" + info.getVersion_name()
                : info.getDescription();
        MessageDialog dialog = new MessageDialog(activity)
                .setTitle("发现新版本 " + info.getVersion_name())
                .setMessage(message)
                .setPositiveButton("立即更新", new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, View view) {
                        // For a forced update the dialog is not dismissed, so it is still there to
                        // be used again after the user returns from the download.
                        if (!info.isForce_update()) {
                            dialog.dismiss();
                        }
                        // With no URL the button only dismisses the dialog, and only for an
                        // optional update.
                        if (!TextUtils.isEmpty(info.getDownload_url())) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownload_url())));
                        }
                    }
                })
                .setNegativeButton("以后再说", null);
        // A forced update keeps only the update button and passes false to show; an optional one
        // passes true.
        if (info.isForce_update()) {
            dialog.setNegativeButtonVisibility(View.GONE);
        }
        dialog.show(!info.isForce_update());
    }
}
