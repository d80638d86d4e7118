/*
 * Reads a whole asset file into one string.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.configs;

import com.pelmebex.mipl.supermangga.base.AppController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class ConfigParser {

    /** The text of an asset file. */
    public String getConfigsAsJsonString(String fileName) throws IOException {
        try (InputStream in = AppController.getInstance().getAssets().open(fileName)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as a single token. An empty file throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
