package com.alleno.zdyy_hospital;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.TxConfig;
import com.alleno.zdyy_hospital.module.message.RongMessageProvider;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.CrashHandler;

import io.rong.imkit.RongIM;

import org.xutils.x;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application entry. Keeps the application context for static callers and sets up, in this
 * order: the crash handler, xUtils, the network stack (base URL from TxConfig), the app database,
 * the router and the IM kit.
 */
public class CustomApplication extends Application {

    /**
     * Route tables made by arouter-compiler: ARouter's own and the app's (module name "app").
     */
    private static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
    };

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        CrashHandler.getInstance().init(this);
        x.Ext.init(this);
        NetworkManager.getInstance().init(new TxConfig(this));
        ContactManager.getInstance().initDatabase(this);
        initRouter();
        RongIM.init(this);
        RongMessageProvider.init(this);
    }

    /**
     * Registers the route groups before ARouter.init, so routes are known without scanning the
     * installed dex files.
     */
    private void initRouter() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (String root : ROUTE_ROOTS) {
            try {
                ((IRouteRoot) Class.forName(root).newInstance()).loadInto(groups);
            } catch (ClassNotFoundException e) {
                // No routes of that module in this build.
            } catch (Exception e) {
                throw new IllegalStateException(root, e);
            }
        }
        try {
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("route groups", e);
        }
        ARouter.init(this);
    }

    /**
     * Name of the process this code runs in, looked up by pid; null when it cannot be found.
     */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }
}
