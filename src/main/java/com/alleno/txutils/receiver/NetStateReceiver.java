package com.alleno.txutils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports connectivity changes (CONNECTIVITY_ACTION) to its listener as a state and a name:
 * NET_NONE "none" when the connection is lost, NET_WIFI "wifi" or NET_MOBILE "mobile" for the
 * network in use, and NET_RECONNECTED (with the network's name) when a lost connection comes
 * back. Either registered by its owner (new NetStateReceiver(context) + setNetStateListener), or
 * the shared instance of getInstance, which registers itself on the application context.
 */
public class NetStateReceiver extends BroadcastReceiver {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_RECONNECTED = 3;

    public interface NetStateListener {
        void onNetChanged(int state, String desc);
    }

    private static NetStateReceiver instance;

    private Context appContext;
    private boolean registered;
    private NetStateListener listener;
    private int lastType = -1;

    public NetStateReceiver(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized NetStateReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new NetStateReceiver(context);
        }
        return instance;
    }

    public void setNetStateListener(NetStateListener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening (shared instance).
     */
    public void register() {
        if (!registered) {
            appContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void register(NetStateListener listener) {
        setNetStateListener(listener);
        register();
    }

    public void unregister() {
        if (registered) {
            appContext.unregisterReceiver(this);
            registered = false;
        }
    }

    /**
     * Tells the listener the current network type and name at once.
     */
    public void requestNetworkType(NetStateListener listener) {
        int type = typeOf(appContext);
        listener.onNetChanged(type, descOf(type));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = typeOf(context);
        int state = type != NET_NONE && lastType == NET_NONE ? NET_RECONNECTED : type;
        lastType = type;
        if (listener != null) {
            listener.onNetChanged(state, descOf(type));
        }
    }

    private static int typeOf(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    private static String descOf(int type) {
        switch (type) {
            case NET_WIFI:
                return "wifi";
            case NET_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }
}
