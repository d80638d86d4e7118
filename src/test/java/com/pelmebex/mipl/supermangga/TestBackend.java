package com.pelmebex.mipl.supermangga;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One backend stand-in for the test run, set as the app's base address before ApiUtil loads.
 */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("supermangga.baseurl", server.baseUrl());
        }
        return server;
    }

    /** Idles the main looper, where Volley delivers replies, until the condition holds. */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
