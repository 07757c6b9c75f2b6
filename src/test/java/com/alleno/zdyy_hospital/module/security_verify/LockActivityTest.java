/*
 * Sets, checks, removes and forgets a four-dot pattern lock through the real screens. setUp gives
 * each test a fresh account service and a signed-in session, and it clears the lock pref, so no
 * pattern is stored at the start. draw() turns dot numbers into touch events at cell centres on
 * the PatternLockView. setPattern() stores PATTERN through the settings row, ready for the unlock
 * and forgot tests. tearDown closes every screen the test opened.
 */
package com.alleno.zdyy_hospital.module.security_verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.setting.activity.SettingActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.andrognito.patternlockview.PatternLockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The pattern lock: set after the main screen's offer, unlock before a secured page, remove it
 * from the settings, and a forgotten pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
    static {
        Backend.start();
    }

    /**
     * PATTERN is the top row plus the middle right dot; OTHER is the left column plus the bottom
     * middle dot. Each has four dots, and they share only dot 0.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};
    private static final int[] OTHER = {0, 3, 6, 7};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Routes.followThisTest and the fresh account service are set before sign-in, so the
        // session belongs to this test.
        Ui.freshAccountService();
        Routes.followThisTest();
        Screens.signIn("sunqi", "sun2024", "sunqi-phone");
        // An empty string in the lock pref means no pattern is stored; the tests below check for
        // it after a pattern has been removed.
        SharedPrefsUtils.put(app, "lock", "");
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    /** Draws through the dots (numbered 0-8 row by row) and lets go. */
    private static void draw(LockActivity lock, int... dots) {
        PatternLockView view = (PatternLockView) lock.findViewById(R.id.pattern_lock_view);
        // Each dot sits in a cell of one third of the padded width and height.
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = view.getPaddingLeft() + (dots[i] % 3 + 0.5f) * cellWidth;
            // For example, a 300-pixel-square view with no padding has 100-pixel cells. Dot 5
            // lands at x = (5 % 3 + 0.5) × 100 = 250 and y = (5 / 3 + 0.5) × 100 = 150.
            float y = view.getPaddingTop() + (dots[i] / 3 + 0.5f) * cellHeight;
            // The first dot is a DOWN and the others are MOVEs, so the view sees one continuous
            // stroke. UP is sent at the last dot's position, and a one-dot draw becomes DOWN then
            // UP.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the callbacks the view posted, so the tips text is up to date when the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tips(LockActivity lock) {
        return ((TextView) lock.findViewById(R.id.tv_tips)).getText().toString();
    }

    /** The settings screen's pattern-lock row. */
    private LockActivity openFromSettings() {
        SettingActivity settings = Ui.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        Ui.tap(settings.findViewById(R.id.ll_lock_view));
        return Ui.openNext(LockActivity.class);
    }

    /**
     * With the pref cleared by setUp, drawing the same pattern twice and committing stores it.
     */
    private void setPattern() {
        LockActivity lock = openFromSettings();
        draw(lock, PATTERN);
        draw(lock, PATTERN);
        Ui.tap(lock.findViewById(R.id.tv_commit));
    }

    @Test
    public void theOfferAfterLoginSetsAPatternDrawnTwice() {
        // The show_lock extra makes the main screen offer the lock, and "去设置" in that dialog opens
        // it.
        Ui.open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("show_lock", true));
        Ui.tapInDialog("去设置");
        LockActivity lock = Ui.openNext(LockActivity.class);
        View commit = lock.findViewById(R.id.tv_commit);

        // Three dots is below the four-dot minimum, so no first pattern is recorded.
        draw(lock, 0, 1, 2);
        assertEquals("至少连接4个点，请重试", tips(lock));
        // Lets the delayed main-thread work from the rejected draw run before the next draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(lock, PATTERN);
        assertEquals("再次绘制图案进行确认", tips(lock));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.ll_show).getVisibility());
        // Commit stays disabled until a second draw matches the first, including after a mismatch.
        assertFalse(commit.isEnabled());
        draw(lock, OTHER);
        assertEquals("与上次绘制不一致，请重试", tips(lock));
        assertFalse(commit.isEnabled());
        draw(lock, PATTERN);
        assertEquals("您的新手势密码：", tips(lock));
        Ui.tap(commit);
        assertTrue(lock.isFinishing());
        // Only checks that the stored value is no longer empty.
        assertNotEquals("", SharedPrefsUtils.get(app, "lock", ""));
    }

    @Test
    public void unlockGoesOnToTheSecuredPageAndTheSettingsRemoveIt() {
        setPattern();
        HybridActivityParams page = new HybridActivityParams().setUrl("https://hospital.example/app.html");
        // Opened with show_lock, the page params and a target route, the lock guards that page,
        // and only the stored pattern lets the user through.
        LockActivity lock = Ui.open(LockActivity.class, new Intent(app, LockActivity.class)
                .putExtra("show_lock", true).putExtra("activity_params", page)
                .putExtra("target_url", "/hybrid/web_activity"));
        draw(lock, OTHER);
        assertEquals("手势密码错误，请重试", tips(lock));
        assertFalse(lock.isFinishing());
        draw(lock, PATTERN);
        // After a correct draw, the next started activity is the web page for that route, carrying
        // the same params.
        Intent next = Ui.nextStarted();
        assertEquals(MDTWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page.getUrl(), ((HybridActivityParams) next.getSerializableExtra("activity_params")).getUrl());
        assertTrue(lock.isFinishing());

        // With a pattern stored, the settings row opens the lock in removal mode: a wrong draw is
        // refused, and a correct one clears the pref.
        lock = openFromSettings();
        draw(lock, OTHER);
        assertEquals("手势密码错误，请重试", tips(lock));
        draw(lock, PATTERN);
        assertTrue(lock.isFinishing());
        assertEquals("", SharedPrefsUtils.get(app, "lock", ""));
    }

    @Test
    public void aForgottenPatternLogsOut() {
        setPattern();
        LockActivity lock = Ui.open(LockActivity.class, new Intent(app, LockActivity.class));
        // Forgetting the pattern signs out, starts login and clears the stored pattern.
        Ui.tap(Ui.withText(lock.getWindow().getDecorView(), "忘记手势"));
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        assertFalse(SessionManager.isLoggedIn());
        assertEquals("", SharedPrefsUtils.get(app, "lock", ""));
    }
}
