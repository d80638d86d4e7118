/*
 * The one hook through which each API class here hands its result to a screen.
 */
package com.pelmebex.mipl.supermangga.callback;

/**
 * Receives a web service reply, or "ERROR", together with the ApiUtil tag of the request.
 */
public interface NetworkCallback {
    void updateScreen(String response, String tag);
}
