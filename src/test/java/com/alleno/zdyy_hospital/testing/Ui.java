package com.alleno.zdyy_hospital.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alleno.zdyy_hospital.api.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Following the screens as a person does: the screen the app opened next, the views showing a
 * text, taps, and the dialogs and popup windows on top.
 */
public final class Ui {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Ui() {
    }

    /**
     * Every test has an Application of its own, while AccountManager keeps the service (and the
     * session store) of the first one it served: start each test with this.
     */
    public static void freshAccountService() {
        AccountManager.apiService = null;
    }

    /** Opens a screen with the intent the app uses; closeAll destroys it. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens opened by open, so they leave EventBus and no earlier test's screen
     * answers a later test's events.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException | AssertionError e) {
                // already gone
            }
        }
        opened.clear();
    }

    /** The next activity the app started (from any screen or the router), or null. */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the screen the app starts next (waiting for it, as replies come from the network),
     * which must be of class cls.
     */
    public static <T extends Activity> T openNext(Class<T> cls) {
        final Intent[] next = new Intent[1];
        try {
            Screens.waitFor(() -> (next[0] = nextStarted()) != null);
        } catch (AssertionError e) {
            // reported below
        }
        Intent intent = next[0];
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The first visible view under root whose text is text. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Also reopens ButterKnife's @OnClick gate first: a tap closes it and a runnable posted to the
     * main looper opens it again, which Robolectric drops when it resets the looper after a test,
     * leaving every later @OnClick tap ignored.
     */
    public static void tap(View view) {
        assertNotNull(view);
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing text in the newest dialog. */
    public static void tapInDialog(String text) {
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** The newest window (a popup or a dialog) holding a view with this id. */
    public static View windowWith(int id) {
        View found = null;
        for (View root : windowViews()) {
            if (root.findViewById(id) != null) {
                found = root;
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            return new ArrayList<>((List<View>) global.getMethod("getWindowViews").invoke(instance));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
