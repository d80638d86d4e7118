/*
 * Holds only the constant that names the settings asset.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.configs;

public class CoreConfigUtils {
    /** The asset that holds the app's QuickBlox settings. */
    public static final String SAMPLE_CONFIG_FILE_NAME = "sample_config.json";
}
