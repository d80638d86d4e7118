/*
 * Gives tests one shared BackendServer, started lazily on a free port, plus helpers. post sends a
 * form-encoded action and parses the JSON reply, signUp registers a member through post, and await
 * pumps the main looper until a condition holds or 15 seconds pass. get must run before the app
 * reads the base address, since it sets the system property on first start.
 */
package com.pelmebex.mipl.supermangga;

import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One backend stand-in for the test run, set as the app's base address before ApiUtil loads.
 */
public final class TestBackend {
    private static BackendServer server;

    /**
     * Only the first call starts a server and later calls return it, so its data persists across
     * tests unless a test resets it.
     */
    public static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("supermangga.baseurl", server.baseUrl());
        }
        return server;
    }

    /** Posts an action to the backend stand-in, as another member's app would; the reply as a map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> post(String action, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            // The arguments are key and value pairs, and only the values are URL-encoded. Example:
            // ("a","1","b","x y") gives a=1&b=x+y. An odd count throws, which surfaces as an
            // AssertionError.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            // baseUrl has the action appended directly, so it must already end where a query
            // parameter can follow.
            HttpURLConnection connection = (HttpURLConnection) new URL(get().baseUrl() + "action=" + action).openConnection();
            // setDoOutput turns the request into a POST that carries the body written below.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Gson's untyped Map turns JSON numbers into Double and nested objects into maps.
            return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), Map.class);
        } catch (Exception e) {
            // Any network or parse error fails the calling test.
            throw new AssertionError(e);
        }
    }

    /** Signs a member up with the backend stand-in; returns its id. */
    public static String signUp(String username, String refCode) {
        return (String) post("signUp", "username", username, "password", "secret1", "email", username + "@mail.test",
                "mobile", "555" + username.length(), "ref_code", refCode).get("ud_id");
    }

    /** Idles the main looper, where Volley delivers replies, until the condition holds. */
    public static void await(BooleanSupplier done) {
        // Polls every 10 ms. Idling delivers the replies posted to the main looper, and the sleep
        // lets the network threads make progress.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle flushes work queued after the condition turned true, and the check also
        // runs after a timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
