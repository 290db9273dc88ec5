// Stand-in for the aggregator host framework's sign-in check: non-empty cp_openid and cp_openkey
// sign the user in under that openid; anything else is refused.
package cc.dkmproxy.framework.util;

import android.os.Handler;
import android.os.Looper;

import cc.dkmproxy.framework.AkSDKConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.SortedMap;

public class AKHttpUtil {

    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    public static void authLogin(final SortedMap<String, String> params, final SuccessCallback callback) {
        final String openId = params.get("cp_openid");
        final String openKey = params.get("cp_openkey");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StringUtil.isEmpty(openId) || StringUtil.isEmpty(openKey)) {
                callback.onFaile("cp_openid and cp_openkey are required");
                return;
            }
            AkSDKConfig.sNewUid = openId;
            AkSDKConfig.sAccount = params.get("cp_opentype") + "_" + openId;
            AkSDKConfig.sToken = openKey;
            JSONObject data = new JSONObject();
            try {
                data.put("uid", AkSDKConfig.sNewUid);
                data.put("account", AkSDKConfig.sAccount);
            } catch (JSONException e) {
                AKLogUtil.e(e.toString());
            }
            callback.onSuccess(data);
        });
    }
}
