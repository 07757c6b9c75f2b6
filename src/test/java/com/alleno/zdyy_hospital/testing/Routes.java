package com.alleno.zdyy_hospital.testing;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter is set up once a run and keeps the first Application it was given, while every test
 * gets an Application of its own: screens the router opens without a caller (RouteHelper) would
 * start from an earlier test's Application, where this test does not see them. Call
 * {@link #followThisTest()} before such a route is taken (for example in an @Before method).
 */
public final class Routes {

    private Routes() {
    }

    public static void followThisTest() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
