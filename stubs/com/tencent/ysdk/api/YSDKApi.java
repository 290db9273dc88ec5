// Stand-in for the channel SDK's API (sign-in, billing, anti-addiction). Accounts are made on
// the device; recharge answers unpaid unless a test set the next answer; the rest is logged.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static UserLoginRet account;
    private static UserLoginRet wakeupAccount;
    private static PayRet nextPayRet;

    public static void onCreate(Activity activity) {
        SdkContext.getInstance().init(activity);
        Log.i(TAG, "onCreate");
    }

    // A wakeup intent names an account by the extras "platform" and "open_id".
    public static void handleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("open_id")) {
            return;
        }
        wakeupAccount = newAccount(ePlatform.getEnum(intent.getIntExtra("platform", 0)), intent.getStringExtra("open_id"));
        final WakeupRet ret = new WakeupRet();
        ret.platform = wakeupAccount.platform;
        ret.open_id = wakeupAccount.open_id;
        if (account == null) {
            ret.flag = 3301;
        } else if (account.platform == ret.platform && account.open_id.equals(ret.open_id)) {
            ret.flag = 3302;
        } else {
            ret.flag = 3303;
        }
        main.post(() -> {
            if (userListener != null) {
                userListener.OnWakeupNotify(ret);
            }
        });
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.i(TAG, "setBuglyListener");
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    // What the anti-addiction service would call with a notice.
    public static AntiAddictListener getAntiAddictListener() {
        return antiAddictListener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        Log.i(TAG, "setAntiRegisterWindowCloseListener");
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        Log.i(TAG, "setScreenCapturer");
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        Log.i(TAG, "setAntiAddictLogEnable " + enable);
    }

    /**
     * Unlike the public SDK, where login opens the chosen platform's own sign-in page, this stub
     * shows nothing. It replaces any current account at once with a new one, whose open_id is a
     * random UUID without dashes, in upper case. It then posts OnLoginNotify with a copy of that
     * account.
     */
    public static void login(ePlatform platform) {
        account = newAccount(platform, UUID.randomUUID().toString().replace("-", "").toUpperCase());
        notifyLogin();
    }

    private static UserLoginRet newAccount(ePlatform platform, String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = openId;
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        String accessToken = UUID.randomUUID().toString();
        ret.token.add(new UserToken(1, accessToken, System.currentTimeMillis() / 1000 + 7200));
        ret.setTokens(accessToken, UUID.randomUUID().toString());
        return ret;
    }

    private static void notifyLogin() {
        final UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        main.post(() -> {
            if (userListener != null) {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void logout() {
        account = null;
        Log.i(TAG, "logout");
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (account == null) {
            ret.flag = -1;
            ret.msg = "no login record";
        } else {
            account.copyTo(ret);
        }
    }

    // true takes the account of the last wakeup; false keeps the current one.
    public static boolean switchUser(boolean useWakeupAccount) {
        if (!useWakeupAccount) {
            return account != null;
        }
        if (wakeupAccount == null) {
            return false;
        }
        account = wakeupAccount;
        wakeupAccount = null;
        notifyLogin();
        return true;
    }

    // A test's own call: the answer of the next recharge.
    public static void setNextPayRet(PayRet ret) {
        nextPayRet = ret;
    }

    /**
     * The public SDK opens its payment page here; this stub shows nothing and ignores zoneId,
     * useQb and icon. It posts to the listener on the main looper either the PayRet set by
     * setNextPayRet, which serves one call only and is cleared, or one with ret -1 and flag 4001.
     */
    public static void recharge(String zoneId, String amount, boolean useQb, byte[] icon, String ext, final PayListener listener) {
        Log.i(TAG, "recharge " + amount + " " + ext);
        PayRet answer = nextPayRet;
        nextPayRet = null;
        if (answer == null) {
            answer = new PayRet();
            answer.ret = -1;
            answer.flag = 4001;
        }
        final PayRet ret = answer;
        main.post(() -> listener.OnPayNotify(ret));
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long createTime, long level, long levelTime, Map params) {
        Log.i(TAG, "reportGameRoleInfo " + serverId + " " + roleId + " " + roleName + " " + level);
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "reportAntiAddictExecute " + ret.ruleFamily + " " + ret.type);
    }
}
