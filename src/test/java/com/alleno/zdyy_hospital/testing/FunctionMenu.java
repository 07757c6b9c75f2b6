package com.alleno.zdyy_hospital.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alleno.zdyy_hospital.module.main.fragment.FunctionFragment;

import org.robolectric.Robolectric;

/**
 * The function menu (main/fragment/FunctionFragment) shown in a screen, for starting the screens
 * its tiles open.
 */
public final class FunctionMenu {

    private FunctionMenu() {
    }

    /** Taps the tile with this id (e.g. R.id.ll_report_query) and returns what it started. */
    public static Intent tapTile(int tileId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FunctionFragment menu = new FunctionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        Ui.tap(menu.getView().findViewById(tileId));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the tile started nothing", started);
        return started;
    }
}
