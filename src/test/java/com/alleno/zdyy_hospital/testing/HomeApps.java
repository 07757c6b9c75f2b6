package com.alleno.zdyy_hospital.testing;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.main.activity.FunDetailListActivity;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.main.fragment.HomeFragment;

import org.robolectric.RuntimeEnvironment;

/**
 * The apps of the home dashboard's app groups, opened as a doctor does: the main tabs (as the
 * login screen opens them), the 首页 tab, an app group, then the app. Sign in first.
 */
public final class HomeApps {

    private HomeApps() {
    }

    /** Taps the group, then the app on the group's page; returns the screen the app started. */
    public static Intent open(String group, String app) {
        Routes.followThisTest();
        return open(Ui.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), group, app);
    }

    /** As {@link #open(String, String)}, from main tabs already open. */
    public static Intent open(MainActivity main, String group, String app) {
        FunDetailListActivity page = group(main, group);
        Ui.tap(Screens.rowWith(page.findViewById(R.id.rcvMainOp), app));
        Intent started = Ui.nextStarted();
        assertNotNull(app + " started nothing", started);
        return started;
    }

    /** Taps the 首页 tab; returns the dashboard it shows. */
    public static HomeFragment home(MainActivity main) {
        // 首页 is the last of the four tabs.
        Ui.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no 首页 tab");
    }

    /** Taps the app group on the 首页 tab; returns the group's page. */
    public static FunDetailListActivity group(MainActivity main, String group) {
        RecyclerView groups = home(main).getView().findViewById(R.id.rcvMainOp);
        Screens.waitFor(() -> Screens.rowWith(groups, group) != null);
        Ui.tap(Screens.rowWith(groups, group));
        return Ui.openNext(FunDetailListActivity.class);
    }
}
