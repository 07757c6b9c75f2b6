package com.alleno.zdyy_hospital.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 *
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并打印异常信息.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Computed once when the class loads.
     */
    private static final String crashDir = Environment.getExternalStorageDirectory().getPath() + File.separator +
            "crash";
    // 系统默认的UncaughtException处理类
    private static Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    // 程序的Context对象
    private Context context;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {

    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {

        // The previous handler is kept before this one takes over (not this one again when init
        // runs twice).
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Keeps the application context so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }



    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // The stack trace is printed, then the previous handler ends the process as usual.
        ex.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
