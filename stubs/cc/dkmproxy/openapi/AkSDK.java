// Stand-in for the aggregator host framework's entry: the game's activity and result callback.
package cc.dkmproxy.openapi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cc.dkmproxy.framework.AkSDKConfig;
import cc.dkmproxy.framework.util.AKLogUtil;
import cc.dkmproxy.framework.util.PlatformConfig;

import org.json.JSONObject;

import java.io.InputStream;

public class AkSDK {
    private static final AkSDK instance = new AkSDK();
    private Activity activity;
    private ResultCallback resultCallback;

    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    public static AkSDK getInstance() {
        return instance;
    }

    // The host's set-up, done by the game before it hands over to the channel adapter.
    public void init(Activity activity, ResultCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
        AkSDKConfig.AK_GAMEID = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        AkSDKConfig.AK_PARTNERID = PlatformConfig.getInstance().getData("AK_PARTNERID", "");
        AkSDKConfig.AK_CHANNEL_ID = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "");
    }

    public Activity getActivity() {
        return activity;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public boolean isLogin() {
        return AkSDKConfig.getInstance().isLogin();
    }

    // Shows the image from assets for the given time, then calls back.
    public void showLogo(Activity activity, String asset, int millis, final Runnable callback) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        try (InputStream in = activity.getAssets().open(asset)) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            AKLogUtil.e("showLogo: " + e);
        }
        dialog.setContentView(image);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dialog.dismiss();
            if (callback != null) {
                callback.run();
            }
        }, millis);
    }
}
