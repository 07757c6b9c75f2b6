package cn.rongcloud.contactcard;

import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * Supplied by the app: starts the patient picker when the patient plugin is tapped. The picker's
 * result goes back through extension.startActivityForPluginResult with the given request code.
 */
public interface ContactCardController {

    void onContactPluginClick(int requestCode, Fragment currentFragment, RongExtension extension, IPluginModule pluginModule);
}
