/*
 * Reads a named configuration as a JSON string through ConfigParser and maps it onto a ConfigBO
 * with Gson, adding this lookup to the helpers inherited from CoreConfigUtils.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.utils.configs;

import com.google.gson.Gson;
import com.pelmebex.mipl.supermangga.quickblox.ConfigBO;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.configs.ConfigParser;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.configs.CoreConfigUtils;

import java.io.IOException;

public class ConfigUtils extends CoreConfigUtils {

    public static ConfigBO getSampleConfigs(String configName) throws IOException {
        ConfigParser parser = new ConfigParser();
        // Gson matches JSON keys to ConfigBO fields by name, so keys with no matching field are
        // ignored and missing keys leave those fields at their defaults.
        return new Gson().fromJson(parser.getConfigsAsJsonString(configName), ConfigBO.class);
    }
}
