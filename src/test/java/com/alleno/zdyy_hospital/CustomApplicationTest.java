/*
 * Checks what CustomApplication prepares under Robolectric before any screen opens: the static app
 * context, the process name, the network manager's context, the contact database, the IM kit, the
 * route table and the crash handler. For the crash handler it installs a recording handler first.
 * It then initialises CrashHandler and checks that an exception reaches the recorder. The previous
 * default handler is restored in finally.
 */
package com.alleno.zdyy_hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alleno.txutils.NetworkManager;
import com.alleno.zdyy_hospital.module.security_verify.LockActivity;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * What the application sets up before any screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void startupPreparesNetworkDatabaseRoutesImAndCrashHandling() throws Exception {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CustomApplication.getAppContext());
        // In the main process the reported process name equals the package name.
        assertEquals(app.getPackageName(), CustomApplication.getProcessName(app));
        assertSame(app, NetworkManager.getInstance().getContext());
        // loadAll returning a list, even an empty one, shows the DAO session and its database are
        // ready.
        assertNotNull(ContactManager.getInstance().getDaoSession().getContactDoctorDao().loadAll());
        assertNotNull(RongIM.getInstance());

        // Routes are known without scanning dex files: the pattern lock opens by its path.
        ARouter.getInstance().build("/setting/pattern_lock").navigation(app);
        // Navigation only records the start; the recorded intent's component tells which activity
        // the path maps to.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());

        // An uncaught exception still reaches the handler that was there before.
        final AtomicReference<Throwable> seen = new AtomicReference<>();
        // Saved so the JVM-wide default handler can be restored for later tests.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before CrashHandler.init, so it becomes the handler that was there before.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                seen.set(e);
            }
        });
        try {
            com.alleno.zdyy_hospital.utils.CrashHandler.getInstance().init(app);
            Throwable boom = new IllegalStateException("boom");
            // Calls the now-installed default handler directly, without crashing the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            // assertSame shows the same Throwable object was passed on, not a wrapped copy.
            assertSame(boom, seen.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }
}
