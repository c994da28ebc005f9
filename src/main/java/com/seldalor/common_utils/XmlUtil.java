package com.seldalor.common_utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the game's config, assets/sdk_config.xml: one &lt;entry key="..."&gt; per value, in the
 * java.util.Properties XML form. A missing file or key gives the default.
 */
public class XmlUtil {

    private static final String CONFIG_FILE = "sdk_config.xml";

    /**
     * The config, read once.
     */
    private static Properties sConfig;

    public static synchronized String getStringValue(Context context, String key) {
        if (sConfig == null) {
            sConfig = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                sConfig.loadFromXML(in);
            } catch (IOException e) {
                HmLogUtils.e("read " + CONFIG_FILE + " failed: " + e);
            }
        }
        return sConfig.getProperty(key, "");
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        try {
            return Integer.parseInt(getStringValue(context, key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanValue(Context context, String key) {
        return Boolean.parseBoolean(getStringValue(context, key).trim());
    }
}
