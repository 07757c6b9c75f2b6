package com.alleno.txutils.router;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class RouteHelper {

    /**
     * start bundle router
     *
     * @param path
     */
    public static void navigate(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * start bundle router with String param
     *
     * @param path
     */
    public static void navigateWithParam(String path, String param) {
        // The receiving screen must read the value under the "router_param" key.
        ARouter.getInstance().build(path).withString("router_param", param).navigation();
    }

    /**
     * start bundle router with bundle param
     *
     * @param path
     * @param extras
     */
    public static void navigateWithBundle(String path, Bundle extras) {
        ARouter.getInstance().build(path).with(extras).navigation();
    }

    /**
     * open department chooser
     *
     * @param requestCode
     * @param userIds
     */
    public static void openDeptSelector(Activity activity, int requestCode, ArrayList<String> userIds) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_select", true);
        bundle.putBoolean("for_result", true);
        bundle.putSerializable("select_user_ids", userIds);

        // The result comes back to the given activity's onActivityResult with requestCode. The
        // receiver reads "is_select", "for_result" and "select_user_ids".
        ARouter.getInstance()
                .build("/contact/dept_list")
                .with(bundle)
                .navigation(activity, requestCode);
    }

}
