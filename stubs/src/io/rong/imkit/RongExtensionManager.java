/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.RongExtensionManager), written from the app's
 * callers: the registry of extension modules. A module registered after RongIM.init still gets its
 * onInit (and onConnect while connected), so message types it registers there are known.
 */
package io.rong.imkit;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {

    private static final RongExtensionManager sInstance = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();
    private boolean initialized;
    private String appKey;
    private String token;

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    /**
     * A copy, so callers may unregister modules while walking it.
     */
    public List<IExtensionModule> getExtensionModules() {
        synchronized (modules) {
            return new ArrayList<IExtensionModule>(modules);
        }
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null) {
            return;
        }
        synchronized (modules) {
            if (modules.contains(module)) {
                return;
            }
            modules.add(module);
        }
        if (initialized) {
            module.onInit(appKey);
        }
        if (token != null) {
            module.onConnect(token);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        synchronized (modules) {
            modules.remove(module);
        }
    }

    void init(String appKey) {
        this.appKey = appKey;
        this.initialized = true;
        for (IExtensionModule module : getExtensionModules()) {
            module.onInit(appKey);
        }
    }

    void connect(String token) {
        this.token = token;
        for (IExtensionModule module : getExtensionModules()) {
            module.onConnect(token);
        }
    }

    void disconnect() {
        this.token = null;
        for (IExtensionModule module : getExtensionModules()) {
            module.onDisconnect();
        }
    }

    void receivedMessage(Message message) {
        for (IExtensionModule module : getExtensionModules()) {
            module.onReceivedMessage(message);
        }
    }
}
