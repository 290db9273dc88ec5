// Stand-in for the aggregator host framework's SharedPreferences helper.
package cc.dkmproxy.framework.util;

import android.content.Context;

public class SharePreferencesHelper {
    private static final SharePreferencesHelper instance = new SharePreferencesHelper();

    public static SharePreferencesHelper getInstance() {
        return instance;
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, mode).getString(key, defaultValue);
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }
}
