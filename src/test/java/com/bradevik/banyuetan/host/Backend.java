/*
 * Starts StubServer on a free port once per JVM and publishes its address in the banyuetan.server
 * system property; later calls find the property and return.
 */
package com.bradevik.banyuetan.host;

import backend.StubServer;

/** The backend stand-in, started once for the test run; the app's ApiConfig is pointed at it. */
public final class Backend {

    private Backend() {
    }

    public static synchronized void start() {
        if (System.getProperty("banyuetan.server") == null) {
            StubServer server = StubServer.start(0);
            System.setProperty("banyuetan.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }
}
