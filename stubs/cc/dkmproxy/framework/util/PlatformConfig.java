// Stand-in for the aggregator host framework's settings: the file ak_config.properties in assets.
package cc.dkmproxy.framework.util;

import cc.dkmproxy.framework.utils.x;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PlatformConfig {
    private static PlatformConfig instance;
    private final Properties data = new Properties();

    public static synchronized PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
            try (InputStream in = x.app().getAssets().open("ak_config.properties")) {
                instance.data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                AKLogUtil.e("PlatformConfig: " + e);
            }
        }
        return instance;
    }

    public String getData(String key, String defaultValue) {
        return data.getProperty(key, defaultValue);
    }

    // Points a setting elsewhere for this run, as a test does with the order server's address.
    public void setData(String key, String value) {
        data.setProperty(key, value);
    }
}
