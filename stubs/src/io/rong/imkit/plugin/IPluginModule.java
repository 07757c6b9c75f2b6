/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.plugin.IPluginModule), written from the app's
 * callers: one button of the chat input bar's "+" board.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    /**
     * Receives the result of an activity the plugin started through
     * RongExtension.startActivityForPluginResult, with the plugin's own request code.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
