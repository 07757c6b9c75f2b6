package com.alleno.zdyy_hospital.testing;

import com.alleno.backend.HospitalServer;
import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.TxConfig;

import java.io.IOException;

/**
 * The backend stand-in for tests: one server a test class loader, started on a free port of
 * 127.0.0.1 before the app reads its base URL (system property api.base.url). Call it from a
 * static initializer or @BeforeClass, before Robolectric creates the Application.
 */
public final class Backend {
    private static HospitalServer server;

    private Backend() {
    }

    public static synchronized HospitalServer start() {
        if (server == null) {
            try {
                server = HospitalServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call: a test class with a server of its own may have pointed it elsewhere.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getPort() + "/");
        // Robolectric creates the first test's Application before the test class's static
        // initializer runs, so its network settings were read before the property was set.
        TxConfig config = NetworkManager.getInstance().getConfig();
        if (config != null) {
            config.baseUrl = System.getProperty("api.base.url");
        }
        return server;
    }
}
