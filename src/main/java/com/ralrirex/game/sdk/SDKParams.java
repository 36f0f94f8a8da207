package com.ralrirex.game.sdk;

import java.util.Properties;

/** Developer settings read from the asset tfz_developer_config.properties. */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        // Null when the key is absent.
        return properties.getProperty(key);
    }

    public boolean getBoolean(String key) {
        // A missing key, or any text but "true" in any case, reads as false.
        return Boolean.parseBoolean(getString(key));
    }
}
