/*
 * Adds a location button to the chat extension board. A tap opens ZdAMapLocationActivity in "pick"
 * mode through the extension, so the result comes back here. The returned place is turned into a
 * LocationMessage. That message is sent to the conversation last bound in ZdLocationManager, not
 * to one taken from the extension.
 */
package io.rong.imkit.plugin.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

/**
 * "位置" button: picks the current place on ZdAMapLocationActivity, which returns "lat", "lng",
 * "poi" and "thumb" (map image URL) with request code 1.
 */
public class ZdDefaultLocationPlugin implements IPluginModule {

    /**
     * onActivityResult checks against this code; any other request is ignored.
     */
    private static final int REQUEST_LOCATION = 1;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Intent intent = new Intent(currentFragment.getActivity(), ZdAMapLocationActivity.class)
                .putExtra(ZdAMapLocationActivity.EXTRA_MODE, ZdAMapLocationActivity.MODE_PICK);
        // Starting through the extension with this plugin passed in is what lets onActivityResult
        // here receive the result.
        extension.startActivityForPluginResult(intent, REQUEST_LOCATION, this);
        extension.collapseExtension();
    }

    /**
     * Sends the picked place to the conversation bound in ZdLocationManager, when the
     * conversation screen leaves the result to the plugin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result with no data, sends nothing.
        if (requestCode != REQUEST_LOCATION || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String thumb = data.getStringExtra("thumb");
        // A missing thumb gives a message with no image URI; missing coordinates default to 0.
        LocationMessage content = LocationMessage.obtain(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0),
                data.getStringExtra("poi"), thumb == null ? null : Uri.parse(thumb));
        ZdLocationManager manager = ZdLocationManager.getInstance();
        // The target comes from the manager's shared state, so it is whichever conversation
        // bindConversation saw last.
        Message message = Message.obtain(manager.getTargetId(), manager.getConversationType(), content);
        RongIM.getInstance().sendLocationMessage(message, null, null,
                (IRongCallback.ISendMessageCallback) null);
    }
}
