/*
 * Connects the host framework (AkSDK, AkSDKConfig, AKHttpUtil) to the YSDK library for login,
 * payment, role reporting, anti-addiction prompts and activity lifecycle forwarding. A single
 * instance keeps the session in fields: the YSDK credentials, the verified uid and account, and
 * flags that control whether logout is reported and whether the login dialog may appear. onCreate
 * registers userListener and the anti-addiction listener and marks the framework initialised. From
 * there, login results flow through LoginRet, then GetYYBParam, then a loading toast, then
 * loginVerifyToken, which finally stores the uid. pay needs a valid login record, asks YYBGet for
 * an order, and then either shows a balance dialog, opens channel selection, or recharges through
 * yybPay; letUserLogout undoes all session state on the UI thread.
 */
package cc.raltato.yyb;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cc.dkmproxy.framework.AkSDKConfig;
import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.extend.AkCustomerAct;
import cc.dkmproxy.framework.permissions.PermissionCallback;
import cc.dkmproxy.framework.permissions.PermissionFragmentActivity;
import cc.dkmproxy.framework.plugin.AKStatistics;
import cc.dkmproxy.framework.plugin.AkPublicPlugin;
import cc.dkmproxy.framework.plugin.IPublicPlugin;
import cc.dkmproxy.framework.recharge.AkPayChannelList;
import cc.dkmproxy.framework.recharge.AkRechargeSelectActivity;
import cc.dkmproxy.framework.util.AKHttpUtil;
import cc.dkmproxy.framework.util.AKLogUtil;
import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.framework.util.ResourcesUtil;
import cc.dkmproxy.framework.util.SharePreferencesHelper;
import cc.dkmproxy.framework.util.StringUtil;
import cc.dkmproxy.framework.utils.x;
import cc.dkmproxy.openapi.AkSDK;
import cc.dkmproxy.publicclass.dkm.event.DkmUpdataEventCls;
import cc.raltato.yyb.plugin.YYBloginloadingToast;

import com.dkm.sdk.util.PermissionUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton glue class; most fields are written from YSDK listener callbacks and dialog button
 * handlers, so their values reflect whichever callback ran last.
 */
public class YYBSDK {
    private String TAG = YYBSDK.class
            .getSimpleName();

    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static YYBSDK instance = null;
    /**
     * Set from AkSDK's current activity by both initChannelSDK and onCreate; dialogs, resource
     * lookups and YSDK lifecycle calls all use it, so one of those two must run before any of
     * them.
     */
    private Activity mActivity;

    /**
     * Login dialog built on demand by getmyDialog; closeLoginDialog nulls it so the next show
     * builds a fresh one.
     */
    private Dialog myDialog;
    /**
     * The open id and the four fields below are copied from a UserLoginRet by GetYYBParam or
     * OnLoginNotify, are passed to YYBGet.getOrder in pay, and are reset to "" on logout.
     */
    private String mOpenId;
    private String mAccessToken;
    private String mOpenKey;
    private String mPf;
    private String mPfkey;

    /**
     * Copied from AkSDKConfig.sAccount once server verification succeeds; sent with logout result
     * 7 and with payment notifications.
     */
    private String mAccount;

    /**
     * Copied from AkSDKConfig.sNewUid after verification; letUserLogout treats null, "" and a real
     * uid differently, and LoginRet's 3100 case checks whether it is empty.
     */
    private String mUid;
    /**
     * Shortfall in game coins taken from the order response; PayTip sets it and its recharge
     * button reads it at click time, while logout resets it to 0.
     */
    private int amountDue = 0;
    private boolean OpenTimes = false;

    /**
     * When false, letUserLogout skips reporting result 7 and showLoginDialog does nothing;
     * LoginRet sets it again on every login result.
     */
    private boolean mbAuth = true;
    /**
     * Only ever incremented, so only the first 3100 result seen while a uid exists is handled
     * silently during this instance's life.
     */
    private int loginRetryCount = 0;
    /**
     * Static guard so executeInstruction shows one anti-addiction popup at a time; cleared through
     * changeExecuteState when the user acknowledges it.
     */
    public static boolean mAntiAddictExecuteState = false;

    /**
     * True from onCreate until the game first calls login(); while it is true, GetYYBParam stores
     * credentials but does not start server verification.
     */
    private boolean isOnCreate = true;
    /**
     * True only after loginVerifyToken succeeds; OnLoginNotify then only refreshes credentials
     * instead of running the whole login path again.
     */
    private boolean isLogin = false; // 判断是否是登陆后返回的
    private int loginErrorMes = 0;

    private YYBSDK() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized YYBSDK getInstance() {
        if (instance == null) {
            instance = new YYBSDK();
        }
        return instance;
    }

    /**
     * Parameters of the most recent yybPay call; logout sets it back to null.
     */
    private AkPayParam _Payparam;


    /**
     * Intentionally empty; setup happens in initChannelSDK and onCreate.
     */
    public void init() {

    }

    /**
     * Shows the optional splash, sets anti-addiction logging, reports the game ids to the host
     * with result code 1, registers the extension plugin and, unless partner_out is "1", installs
     * the screenshot provider YSDK uses for its pages.
     */
    public void initChannelSDK() {
        this.mActivity = AkSDK.getInstance().getActivity();

        //设置启动画面,需要进行提前操作
        String isSplash = PlatformConfig.getInstance().getData("AK_SPLASH", "false");
        //配置文件中取
        String orientation = PlatformConfig.getInstance().getData("orientation", "1");
        // Only the exact string "true" enables the splash; orientation "1", which is also the
        // default when the key is missing, selects s.png and any other value selects h.png.
        if ("true".equals(isSplash)) {
            if ("1".equals(orientation)) {
                AkSDK.getInstance().showLogo(this.mActivity, "s.png", 2000, null);
                AKLogUtil.d("splash:-> showLogo s.png.");
            } else {
                AkSDK.getInstance().showLogo(this.mActivity, "h.png", 2000, null);
                AKLogUtil.d("splash:-> showLogo h.png.");
            }
        }

        String antiAddictLogDebug = PlatformConfig.getInstance().getData("AK_AntiAddictLog", "");
        boolean debug = true;
        // Logging is turned off only by the exact value "false"; the empty default and any other
        // text leave it on.
        if (antiAddictLogDebug.equals("false")) {
            debug = false;
        } else {
            debug = true;
        }
        YSDKApi.setAntiAddictLogEnable(debug);

        //export
        JSONObject js = new JSONObject();
        try {
            js.put("game_id", AkSDKConfig.AK_GAMEID);
            js.put("partner_id", AkSDKConfig.AK_PARTNERID);
            js.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
            js.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));
            // Result code 1 carries the game, partner and channel ids plus the package name; if
            // building the JSON throws, the callback is skipped.
            AkSDK.getInstance().getResultCallback().onResult(1, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Routes the host's extension calls (for example "bbs") to publicPlugin.ExtendedFunctions.
        AkPublicPlugin.getInstance().addPlugin(new publicPlugin());

        String partner_out = SharePreferencesHelper.getInstance()
                .getCommonPreferences(AkSDK.getInstance().getActivity(), 0, "data", "partner_out", "");
        // The same partner_out flag makes onCreate skip all YSDK setup, so no screen capturer is
        // installed in that mode.
        if (!StringUtil.isEmpty(partner_out) && partner_out.equals("1")) {
        } else {
            // SDK 弹出页面时提供游戏截图
            YSDKApi.setScreenCapturer(new IScreenImageCapturer() {

                @Override
                public Bitmap caputureImage() {
                    // 获得 Activity 的 decorView
                    View view = AkSDK.getInstance().getActivity().getWindow().getDecorView();

                    // 设置允许当前的 View 缓存 DrawingCache
                    view.setDrawingCacheEnabled(true);

                    // Renders the decor view into its drawing cache so the capture is taken from
                    // that bitmap.
                    view.buildDrawingCache();

                    // 获得显示屏状态栏高度
                    Rect frame = new Rect();
                    view.getWindowVisibleDisplayFrame(frame);
                    // The visible frame's top edge is used as the status bar height and cut off
                    // the capture.
                    int statusBarHeight = frame.top;

                    // 获得显示屏的宽度和高度
                    WindowManager windowManager = AkSDK.getInstance().getActivity().getWindowManager();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(outMetrics);
                    int width = outMetrics.widthPixels;
                    int height = outMetrics.heightPixels;

                    // 截取剩除无用信息的屏幕图像
                    Bitmap bitmap =
                            Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);

                    // Frees the cache and turns caching off again so the view does not keep a
                    // full-screen bitmap in memory.
                    view.destroyDrawingCache();
                    view.setDrawingCacheEnabled(false);

                    return bitmap;
                }
            });
        }
    }

    /**
     * Clearing isOnCreate first makes the following verification real; the && chain runs
     * CheckRefreshTokenEx only when initialised and not logged in, and that call logs in straight
     * from a stored flag-0 record, so the dialog appears only when no usable record exists.
     */
    public void login() {
        isOnCreate = false;
        if (AkSDKConfig.getInstance().isInit() && !AkSDKConfig.getInstance().isLogin() && !CheckRefreshTokenEx()) {
            showLoginDialog();
        }
        //统计
        DkmUpdataEventCls.trackEvent("open_user_win_success", null);
    }

    /**
     * Reads the stored login record; only flag 0 updates mOpenId and mAccessToken and yields its
     * platform, and every other flag returns ePlatform.None.
     */
    public ePlatform getPlatform(){
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        ePlatform mPlatform = ePlatform.None;
        if (ret.flag == 0) {
            mOpenId = ret.open_id;
            mAccessToken = ret.getAccessToken();
            mPlatform = ePlatform.getEnum(ret.platform);
        }
        return mPlatform;
    }

    public void logout() {
        letUserLogout();
    }

    /**
     * No-op before initialisation; otherwise ends the anti-addiction session, then does the rest
     * of the teardown on the UI thread because it can be called from YSDK and network callbacks.
     */
    public void letUserLogout() {
        if (!AkSDKConfig.getInstance().isInit()) {
            return;
        }
        AKLogUtil.d("logoutfunc");
        // Checked before the runnable is posted, so it still sees the login state from before
        // setIsLogin(false).
        if (AkSDK.getInstance().isLogin())
            YSDKApi.setAntiAddictGameEnd();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //MSDK系统清空
                YSDKApi.logout();

                AkSDKConfig.getInstance().setIsLogin(false);
                //MSDK抛出接口清空
                JSONObject js = new JSONObject();
                try {
                    js.put("uid", mUid);
                    js.put("account", mAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Result 7 (logout) goes to the host only for a real uid and only while mbAuth is
                // true, so 3101, 3103 and a first 3100 log out without telling the host.
                if (mUid != null && !mUid.equals("") && mbAuth) {
                    AkSDK.getInstance().getResultCallback().onResult(7, js);
                }
                //弹出登陆
                if (mUid != null && mUid.equals("")) {
                    if (AkSDKConfig.getInstance().isInit() && !AkSDKConfig.getInstance().isLogin()) {
                        closeLoginDialog();
                        showLoginDialog();
                    }
                }
                //MSDK全局变量清空
                mUid = "";
                mAccount = "";
                isLogin = false;
                mOpenId = "";
                mOpenKey = "";
                mPf = "";
                mPfkey = "";
                mAccessToken = "";
                amountDue = 0;
                OpenTimes = false;
                _Payparam = null;
                AkSDKConfig.sUid = "";
                AkSDKConfig.sNewUid = "";
                AkSDKConfig.sAccount = "";
                AkSDKConfig.sToken = "";
                AkSDKConfig.sUserName = "";
            }
        });
    }

    /**
     * Type 1 shows a network error with only a back button; type 2 also offers "充值", which
     * recharges the full price, e.g. price 6 calls yybPay(param, "6"); any other type shows just
     * the title and back button.
     */
    private void PayFailTip(final AkPayParam param, int payFailType) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
        mAlertDialog.setInverseBackgroundForced(true);
        mAlertDialog.setTitle("购买" + param.getProductName());
        if (payFailType == 1) {
            mAlertDialog.setMessage("网络异常!请稍后重试。");
        }
        if (payFailType == 2) {
            mAlertDialog.setMessage("充值数据获取异常,请联系开发商!\n"
                    + " 是否充值到腾讯钱包：" + param.getPrice() + "游戏币");
        }

        mAlertDialog.setPositiveButton("回到游戏",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (payFailType == 2) {
            mAlertDialog.setNeutralButton("充值", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    yybPay(param, param.getPrice() + "");
                }
            });
        }

        mAlertDialog.setCancelable(false);

        mAlertDialog.show();
    }

    /**
     * Shows the wallet balance and shortfall from the order response; THEME_DEVICE_DEFAULT_LIGHT
     * needs API 11, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void PayTip(final AkPayParam param, JSONObject jsonObj) {
        int balance = 0;
        // Reset before parsing so a shortfall from an earlier order is not carried over; getInt
        // throws when "balance" or "amount" is missing or not numeric, which falls through to
        // PayFailTip type 2.
        amountDue = 0;
        try {
            balance = jsonObj.getInt("balance");
            amountDue = jsonObj.getInt("amount");

            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

            mAlertDialog.setInverseBackgroundForced(true);
            mAlertDialog.setTitle("购买" + param.getProductName());

            // Example: balance 30 and amount 70 show "30" and a "还需要充值: 70" line; with amount 0
            // the second line is left out.
            mAlertDialog.setMessage("腾讯钱包余额：" + String.valueOf(balance) + "游戏币"
                    + (amountDue > 0 ? "\n还需要充值: " + String.valueOf(amountDue) + "游戏币" : ""));

            // Has no action of its own; the builder's button still closes the dialog.
            mAlertDialog.setNeutralButton("回到游戏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            mAlertDialog.setPositiveButton("充值",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A positive shortfall is recharged through yybPay for just that
                            // amount, e.g. "70"; with no shortfall the balance already covers the
                            // price and the server is notified directly with an empty channel.
                            if (amountDue > 0) {
                                yybPay(param, amountDue + "");
                            } else {
                                YYBGet.notiServer(param, mAccount, param.getOrderID(),
                                        AkSDKConfig.sNewUid, param.getPrice() + "", "");
                            }
                        }
                    });

            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        } catch (JSONException e) {
            PayFailTip(param, 2);
            e.printStackTrace();
        }

    }

    /**
     * Re-reads the YSDK login record with first=false: a flag-0 record refreshes the credentials
     * without re-verifying, and any other flag logs the user out, after which payment is refused
     * with a toast.
     */
    public void pay(final AkPayParam param) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (!LoginRet(ret, false)) {
            showToastTips("登录态过期，请重新登录再发起支付");
        } else {
            String openType = "qq";
            // Platform QQ maps to "qq"; every other platform, including None, is sent as "wx".
            if (ePlatform.getEnum(ret.platform) == ePlatform.QQ) {
                openType = "qq";
            } else {
                openType = "wx";
            }
            YYBGet.getOrder(mUid, openType, mOpenId,
                    mAccessToken, mOpenKey, mPf, mPfkey, param, new YYBGet.Callback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            try {

                                // A missing orderId leaves "", and it is still written into param
                                // before branching.
                                String orderId = "";
                                if (data.has("orderId")) {
                                    orderId = data.getString("orderId");
                                }
                                if (data.has("amount")) {
                                    String amount = data.getString("amount");
                                }
                                if (data.has("balance")) {
                                    String balance = data.getString("balance");
                                }
                                if (data.has("extension")) {
                                    String extension = data.getString("extension");
                                }
                                // payType defaults to 1; 1 and unknown values go to the balance
                                // dialog, 2 opens channel selection, and 3 does nothing further.
                                int payType = 1;
                                if (data.has("payType")) {
                                    payType = data.getInt("payType");
                                }
                                param.setOrderID(orderId);
                                switch (payType) {

                                    case 1:
                                        //检查余额
                                        PayTip(param, data);
                                        break;
                                    case 2:
                                        //调用二方支付
                                        JSONArray payChannels = new JSONArray();
                                        // A missing or malformed payChannel gives an empty list;
                                        // entries are cast to String as they are copied.
                                        try {
                                            if (data.has("payChannel")) {
                                                payChannels = data.getJSONArray("payChannel");
                                            }
                                        } catch (JSONException e) {

                                            payChannels = new JSONArray();
                                            e.printStackTrace();
                                        }
                                        AKLogUtil.d(data.toString());
                                        ArrayList<String> mPayList = new ArrayList<String>();
                                        for (int i = 0; i < payChannels.length(); i++)
                                            mPayList.add(i, (String) payChannels.get(i));
                                        // Both static setters run before startActivity so the
                                        // selection activity can read the channel list and the pay
                                        // parameters when it starts.
                                        AkPayChannelList.setServerPayList(mPayList);
                                        Intent intent = new Intent(mActivity, AkRechargeSelectActivity.class);
                                        AkRechargeSelectActivity.setAkPayParam(param);
                                        mActivity.startActivity(intent);
                                        break;
                                    case 3:
                                        break;
                                    default:
                                        //检查余额
                                        PayTip(param, data);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void Fail(String msg) {
                            // Any order-request failure, whatever msg says, shows the network
                            // error variant.
                            PayFailTip(param, 1);
                        }
                    });
        }
    }


    /**
     * Starts a YSDK recharge of mAmount game coins, which may be the full price or just the
     * shortfall from PayTip; records statistics and a local order record first, and reports
     * success to the server from the pay callback.
     */
    private void yybPay(final AkPayParam param, String mAmount) {
        // The icon is resolved by name at runtime and passed to YSDK as PNG bytes at quality 100.
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), mActivity.getResources().getIdentifier("raltato_yuanbao", "drawable", mActivity.getPackageName()));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData = baos.toByteArray();

        //统计
        _Payparam = param;
        AKStatistics.getInstance().setPaymentStart(param.getOrderID(), "yyb", "CNY", param.getPrice());
        AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "yyb", "CNY", param.getPrice(), 0, param.getProductName(), 1);

        // Extra order data stored locally; the "account" key holds the price string, not the
        // account name.
        JSONObject extent = new JSONObject();
        try {
            extent.put("uid", AkSDKConfig.sNewUid);
            extent.put("user_id", AkSDKConfig.sNewUid);
            extent.put("account", param.getPrice() + "");
            extent.put("cpOrderNo", param.getCpBill());
            extent.put("orderNo", param.getOrderID());
            extent.put("extension", param.getExtension());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录订单信息
        YYBPayManager.AddYYBPayOrderRecord(mActivity, param.getOrderID(), extent.toString(), 0);
        // Zone "1" is fixed; the false flag and the pass-through extension follow the inline
        // notes.
        YSDKApi.recharge(
                "1", // zoneId
                mAmount, // 数字货币充值数量
                false, //是否能使用 Q 点代替游戏币进行支付
                appResData,		//支付图标
                param.getExtension(),	//透传信息
                new PayListener() {

                    @Override
                    public void OnPayNotify(PayRet ret) {
                        AKLogUtil.d(ret.toString());
                        // ret.ret 0 means the call completed, and payState then gives the outcome;
                        // any other ret is handled by flag.
                        if (ret.ret == 0) {
                            switch (ret.payState) {
                                case 0:
                                    AKLogUtil.d("用户支付成功，支付金额" + ret.realSaveNum + ";" +
                                            "使用渠道：" + ret.payChannel + ";" +
                                            "发货状态：" + ret.provideState + ";" +
                                            "业务类型：" + ret.extendInfo + ";" +
                                            "建议查询余额：" + ret.toString());
                                    // On success the server is told the full price even when only
                                    // a shortfall was recharged, and "yyb" plus the pay channel is
                                    // used as the statistics channel name.
                                    YYBGet.notiServer(param, mAccount, param.getOrderID(),
                                            AkSDKConfig.sNewUid, param.getPrice() + "", ret.payChannel + "");
                                    AKStatistics.getInstance().setPayment(param.getOrderID(), "yyb" + ret.payChannel, "CNY", param.getPrice());
                                    AKStatistics.getInstance().setGamePayment(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "yyb" + ret.payChannel, "CNY", param.getPrice(), 0, param.getProductName(), 1);
                                    break;
                                // Unknown, cancelled and error states are only logged (the helper
                                // does not toast); state 2 also shows a long toast.
                                case -1:
                                    showToastTipsforInfo("用户支付结果未知，建议查询余额：" + ret.toString());
                                    break;
                                case 1:
                                    showToastTipsforInfo("用户取消支付：" + ret.toString());
                                    break;
                                case 2:
                                    showToastTipsforInfo("支付异常" + ret.toString());
                                    Toast.makeText(mActivity, "支付异常" + ret.toString(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {

                            // 处理下支付错误
                            switch (ret.flag) {
                                // 3100 and 4002 and every unlisted flag log the user out; 4001 is
                                // only logged.
                                case 3100:
                                    showToastTipsforInfo("登录态过期，请重新登录：" + ret.toString());
                                    Toast.makeText(mActivity, "登录态过期，请重新登录", Toast.LENGTH_LONG).show();
                                    letUserLogout();
                                    break;
                                case 4001:
                                    showToastTipsforInfo("用户取消支付：" + ret.toString());
                                    break;
                                case 4002:
                                    showToastTipsforInfo("支付失败，参数错误" + ret.toString());
                                    letUserLogout();
                                    break;
                                default:
                                    showToastTipsforInfo("支付异常" + ret.toString());
                                    Toast.makeText(mActivity, "支付异常" + ret.toString(), Toast.LENGTH_LONG).show();
                                    letUserLogout();
                                    break;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Reports the role from onCreateRoleInfo; a create time that fails Long.valueOf (e.g. "" or
     * null) falls back to the current time in ms for both timestamps, while the level is parsed
     * outside the try and must be a numeric string.
     */
    public void createRole() {
        if (AkSDKConfig.onCreateRoleInfo == null) {
            return;
        }
        AKLogUtil.d("YYBcreateRole :" + AkSDKConfig.onCreateRoleInfo.toString());
        AkRoleParam mRoleInfo = AkSDKConfig.onCreateRoleInfo;
        long lRoleCreTime, lRoleLevUpTime;
        try {
            lRoleCreTime = Long.valueOf(mRoleInfo.getRoleCreateTime());
            lRoleLevUpTime = Long.valueOf(mRoleInfo.getRoleCreateTime());
        } catch (Exception e) {
            lRoleCreTime = new Date().getTime();
            lRoleLevUpTime = new Date().getTime();
        }

        YSDKApi.reportGameRoleInfo(
                mRoleInfo.getServerId(),
                mRoleInfo.getServerName(),
                mRoleInfo.getRoleId(),
                mRoleInfo.getRoleName(),
                lRoleCreTime,
                Long.valueOf(mRoleInfo.getRoleLevel()),
                lRoleLevUpTime,
                null);
    }

    /**
     * Reports the role if onEnterRoleInfo is set, then always calls yybRestoreOrderId, even with
     * no role info.
     */
    public void enterGame() {
        if (AkSDKConfig.onEnterRoleInfo != null) {
            AKLogUtil.d("YYBenterGame :" + AkSDKConfig.onEnterRoleInfo.toString());
            AkRoleParam mRoleInfo = AkSDKConfig.onEnterRoleInfo;
            long lRoleCreTime, lRoleLevUpTime;
            try {
                lRoleCreTime = Long.valueOf(mRoleInfo.getRoleCreateTime());
                lRoleLevUpTime = Long.valueOf(mRoleInfo.getRoleCreateTime());
            } catch (Exception e) {
                lRoleCreTime = new Date().getTime();
                lRoleLevUpTime = new Date().getTime();
            }

            YSDKApi.reportGameRoleInfo(
                    mRoleInfo.getServerId(),
                    mRoleInfo.getServerName(),
                    mRoleInfo.getRoleId(),
                    mRoleInfo.getRoleName(),
                    lRoleCreTime,
                    Long.valueOf(mRoleInfo.getRoleLevel()),
                    lRoleLevUpTime,
                    null);
        }

        YYBPayManager.yybRestoreOrderId();
    }

    //角色升级
    public void roleUpLevel() {
        if (AkSDKConfig.onLevelUpRoleInfo == null) {
            return;
        }
        AKLogUtil.d("YYBroleUpLevel :" + AkSDKConfig.onLevelUpRoleInfo.toString());
        AkRoleParam mRoleInfo = AkSDKConfig.onLevelUpRoleInfo;
        long lRoleCreTime, lRoleLevUpTime;
        try {
            lRoleCreTime = Long.valueOf(mRoleInfo.getRoleCreateTime());
            lRoleLevUpTime = Long.valueOf(mRoleInfo.getRoleLevelTime());
        } catch (Exception e) {
            lRoleCreTime = new Date().getTime();
            lRoleLevUpTime = new Date().getTime();
        }

        AKLogUtil.e("roleInfo.getRoleLevelTime():" + mRoleInfo.getRoleLevelTime());
        YSDKApi.reportGameRoleInfo(
                mRoleInfo.getServerId(),
                mRoleInfo.getServerName(),
                mRoleInfo.getRoleId(),
                mRoleInfo.getRoleName(),
                lRoleCreTime,
                Long.valueOf(mRoleInfo.getRoleLevel()),
                lRoleLevUpTime,
                null);
    }

    /**
     * Reuses the single dialog and shows it only when it is not already visible and mbAuth is
     * true; the layout and both button ids are resolved by resource name.
     */
    private void showLoginDialog() {
        Dialog myDialog = getmyDialog();
        if (!myDialog.isShowing() && mbAuth) {

            myDialog.setCancelable(false);
            int id = mActivity.getResources().getIdentifier("raltato_msdklogin", "layout", mActivity.getPackageName());
            myDialog.setContentView(id);
            myDialog.setCancelable(false);
            myDialog.show();

            int iv_qq_id = mActivity.getResources().getIdentifier("raltato_q_login", "id", mActivity.getPackageName());
            int iv_wx_id = mActivity.getResources().getIdentifier("raltato_wx_login", "id", mActivity.getPackageName());

            ImageView iv_qq = myDialog.findViewById(iv_qq_id);
            ImageView iv_wx = myDialog.findViewById(iv_wx_id);

            //按下效果
            final int iv_qq_login1_id = mActivity.getResources().getIdentifier("raltato_q_login01", "drawable", mActivity.getPackageName());
            final int iv_qq_login2_id = mActivity.getResources().getIdentifier("raltato_q_login02", "drawable", mActivity.getPackageName());
            final int iv_wx_login1_id = mActivity.getResources().getIdentifier("raltato_wx_login01", "drawable", mActivity.getPackageName());
            final int iv_wx_login2_id = mActivity.getResources().getIdentifier("raltato_wx_login02", "drawable", mActivity.getPackageName());
            iv_qq.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Swaps the pressed and normal images on down and up; returning false lets the
                    // click listener still receive the tap.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        iv_qq.setImageDrawable(mActivity.getResources().getDrawable(iv_qq_login2_id));
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        iv_qq.setImageDrawable(mActivity.getResources().getDrawable(iv_qq_login1_id));
                    }
                    return false;
                }
            });
            iv_wx.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        iv_wx.setImageDrawable(mActivity.getResources().getDrawable(iv_wx_login2_id));
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        iv_wx.setImageDrawable(mActivity.getResources().getDrawable(iv_wx_login1_id));
                    }
                    return false;
                }
            });


            iv_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs in at once if READ_PHONE_STATE is granted or if the stored
                    // "ysdk_permission" flag says the request was already made; otherwise asks
                    // once and logs in only if granted.
                    if (PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)) {
                        // 登陆请求
                        YSDKApi.login(ePlatform.QQ);
                    } else {
                        String permissionAsked = SharePreferencesHelper.getInstance()
                                .getCommonPreferences(x.app(), 0, "dkmInitData", "ysdk_permission", "false");
                        if ("true".equals(permissionAsked)) {
                            // 登陆请求
                            YSDKApi.login(ePlatform.QQ);
                        } else {
                            String[] permissionLists = new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                            };
                            PermissionFragmentActivity.request(mActivity, permissionLists, 56, new PermissionCallback() {
                                @Override
                                public void permissionGranted() {
                                    // 登陆请求
                                    YSDKApi.login(ePlatform.QQ);
                                }

                                @Override
                                public void permissionDenied() {
                                    try {
                                        Toast.makeText(AkSDK.getInstance().getActivity(), "亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Marking the request as asked after a denial means the next
                                    // tap logs in without asking again.
                                    SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), 0, "dkmInitData", "ysdk_permission", "true");
                                }

                                @Override
                                public void permissionNeverAskAgain() {
                                    try {
                                        Toast.makeText(AkSDK.getInstance().getActivity(), "亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！", Toast.LENGTH_LONG).show();
                                        PermissionUtils.toAppSetting(AkSDK.getInstance().getActivity());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), 0, "dkmInitData", "ysdk_permission", "true");
                                }
                            });
                        }
                    }

                    // The login result arrives later through userListener, so the dialog is
                    // cancelled right after the tap unless AkSDKConfig.isLogin is already set;
                    // cancel keeps the object, and the next showLoginDialog reuses it.
                    if (!AkSDKConfig.isLogin) {
                        myDialog.cancel();
                    }
                }
            });
            // Same flow as the QQ button, with ePlatform.WX.
            iv_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)) {
                        // 登陆请求
                        YSDKApi.login(ePlatform.WX);
                    } else {
                        String permissionAsked = SharePreferencesHelper.getInstance()
                                .getCommonPreferences(x.app(), 0, "dkmInitData", "ysdk_permission", "false");
                        if ("true".equals(permissionAsked)) {
                            // 登陆请求
                            YSDKApi.login(ePlatform.WX);
                        } else {
                            String[] permissionLists = new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                            };
                            PermissionFragmentActivity.request(mActivity, permissionLists, 56, new PermissionCallback() {
                                @Override
                                public void permissionGranted() {
                                    // 登陆请求
                                    YSDKApi.login(ePlatform.WX);
                                }

                                @Override
                                public void permissionDenied() {
                                    try {
                                        Toast.makeText(AkSDK.getInstance().getActivity(), "亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), 0, "dkmInitData", "ysdk_permission", "true");
                                }

                                @Override
                                public void permissionNeverAskAgain() {
                                    try {
                                        Toast.makeText(AkSDK.getInstance().getActivity(), "亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！", Toast.LENGTH_LONG).show();
                                        PermissionUtils.toAppSetting(AkSDK.getInstance().getActivity());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), 0, "dkmInitData", "ysdk_permission", "true");
                                }
                            });
                        }
                    }

                    if (!AkSDKConfig.isLogin) {
                        myDialog.cancel();
                    }
                }
            });
        }
    }


    /**
     * Builds the dialog lazily with the style found by name; later calls return the same object
     * until closeLoginDialog clears it.
     */
    private Dialog getmyDialog() {
        if (myDialog == null) {
            myDialog = new Dialog(mActivity, mActivity.getResources().getIdentifier("raltato_load_dialog", "style", mActivity.getPackageName()));
        }
        return myDialog;
    }

    /**
     * Dismisses and drops the dialog so the next show builds a new one from the layout.
     */
    private void closeLoginDialog() {
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
    }

    /**
     * Lets the user keep the local account (switchUser(false)) or take the one the wake-up carried
     * (switchUser(true)); a false return logs out.
     */
    private void showDiffLogin() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
                mAlertDialog.setTitle("异账号提示");
                mAlertDialog.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                mAlertDialog.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!YSDKApi.switchUser(false)) {
                            letUserLogout();
                        }
                    }
                });

                mAlertDialog.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!YSDKApi.switchUser(true)) {
                            letUserLogout();
                        }

                    }
                });

                mAlertDialog.show();
            }
        });

    }


    /**
     * Forwards activity results to YSDK, which needs them to finish flows that return through an
     * activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AKLogUtil.d("YYBSDK_onActivityResult");
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With partner_out "1", only marks the framework initialised; otherwise starts YSDK, attaches
     * listeners, handles the launch intent and then marks initialised, which the lifecycle methods
     * below check.
     */
    public void onCreate(Bundle savedInstanceState) {
        AKLogUtil.d("YYBSDK_onCreate");

        isOnCreate = true;
        this.mActivity = AkSDK.getInstance().getActivity();

        String partner_out = SharePreferencesHelper.getInstance()
                .getCommonPreferences(x.app(), 0, "data", "partner_out", "");
        if (!StringUtil.isEmpty(partner_out) && partner_out.equals("1")) {
            AkSDKConfig.getInstance().setIsInit(true);
        } else {
            YSDKApi.onCreate(mActivity);

            YSDKApi.setUserListener(userListener);

            // Returns null for both hooks, so crash reports get no extra message or data.
            YSDKApi.setBuglyListener(new BuglyListener() {

                @Override
                public String OnCrashExtMessageNotify() {
                    return null;
                }

                @Override
                public byte[] OnCrashExtDataNotify() {
                    return null;
                }
            });

            // Only results with ret 0 are handled; the six listed rule families go to
            // showMyDialog, and every other family is shown by executeInstruction according to
            // ret.type. Both callbacks dispatch the same way.
            YSDKApi.setAntiAddictListener(new AntiAddictListener() {

                @Override
                public void onTimeLimitNotify(AntiAddictRet ret) {
                    if (ret.ret == 0) {
                        switch (ret.ruleFamily) {
                            case "xg_work_tip":
                                showMyDialog(ret);
                                break;
                            case "xg_work_noplay":
                                showMyDialog(ret);
                                break;
                            case "xg_holiday_tip":
                                showMyDialog(ret);
                                break;
                            case "xg_holiday_noplay":
                                showMyDialog(ret);
                                break;
                            case "xg_alltime_noplaytime":
                                showMyDialog(ret);
                                break;
                            case "xg_guest":
                                showMyDialog(ret);
                                break;

                            default:
                                executeInstruction(ret);
                                break;
                        }
                    }
                }

                @Override
                public void onLoginLimitNotify(AntiAddictRet ret) {
                    if (ret.ret == 0) {
                        switch (ret.ruleFamily) {
                            case "xg_work_tip":
                                showMyDialog(ret);
                                break;
                            case "xg_work_noplay":
                                showMyDialog(ret);
                                break;
                            case "xg_holiday_tip":
                                showMyDialog(ret);
                                break;
                            case "xg_holiday_noplay":
                                showMyDialog(ret);
                                break;
                            case "xg_alltime_noplaytime":
                                showMyDialog(ret);
                                break;
                            case "xg_guest":
                                showMyDialog(ret);
                                break;

                            default:
                                executeInstruction(ret);
                                break;
                        }
                    }
                }
            });

            AKLogUtil.d("LoginPlatform is not Hall");
            // Lets YSDK handle the launch intent, so a wake-up carried by it reaches
            // OnWakeupNotify.
            YSDKApi.handleIntent(mActivity.getIntent());

            AkSDKConfig.getInstance().setIsInit(true);

            // Listener with an empty body; closing the registration window triggers nothing here.
            YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {

                @Override
                public void onWindowClose() {
                }
            });
        }
    }

    /**
     * Receives YSDK login and wake-up results; registered in onCreate.
     */
    private UserListener userListener = new UserListener() {
        // Before verification, or on flag 3105, runs LoginRet with first=true; once verified, any
        // other flag only refreshes the credentials. Example: a flag-0 refresh after login updates
        // the tokens without calling the server again.
        public void OnLoginNotify(UserLoginRet ret) {
            AKLogUtil.d("3103");
            loginErrorMes = 3103;

            // 3105：已退出登录
            boolean isTokenRefresh = ret.flag == 3105;

            if (!isLogin || isTokenRefresh) {
                LoginRet(ret, true);
            } else {//已登录时仅刷新票据
                mOpenId = ret.open_id;
                mAccessToken = ret.getAccessToken();
                mOpenKey = ret.getPayToken();
                mPf = ret.pf;
                mPfkey = ret.pf_key;
            }
        }


        public void OnWakeupNotify(WakeupRet ret) {
            AKLogUtil.d(TAG + "OnWakeupNotify:called");
            AKLogUtil.d(TAG + "OnWakeupNotify:flag:" + ret.flag);
            AKLogUtil.d(TAG + "OnWakeupNotify:msg:" + ret.msg);
            AKLogUtil.d(TAG + "OnWakeupNotify:platform:" + ret.platform);
            // 3302 is left alone; 3303 asks which account to use, and 3301 and every other flag
            // log out.
            switch (ret.flag) {
                case 3302:
                    break;
                //拉起账号与当前游戏账号不一致
                case 3303:
                    AKLogUtil.d(TAG + "OnWakeupNotify:diff account");
                    showDiffLogin();
                    break;
                //需要重新登录
                case 3301:
                    AKLogUtil.d(TAG + "OnWakeupNotify:need login");
                    letUserLogout();
                    break;
                default:
                    AKLogUtil.d(TAG + "OnWakeupNotify:logout");
                    letUserLogout();
                    break;
            }
        }

        // Relation queries are not used; the body is empty.
        public void OnRelationNotify(UserRelationRet userRelationRet) {
        }
    };


    public void onStart() {
        AKLogUtil.d("YYBSDK_onStart");
    }

    /**
     * Forwards to YSDK only after initialisation.
     */
    public void onPause() {
        if (AkSDKConfig.getInstance().isInit()) {
            AKLogUtil.d("YYBSDK_onPause");
            YSDKApi.onPause(mActivity);
        } else {
            return;
        }
    }

    /**
     * Forwards only when an activity exists and initialisation is done.
     */
    public void onResume() {
        if (mActivity != null) {
            if (AkSDKConfig.getInstance().isInit()) {
                AKLogUtil.d("YYBSDK_onResume");
                YSDKApi.onResume(mActivity);
            } else {
                return;
            }
        }
    }

    /**
     * New intents go to YSDK so wake-ups while running are also delivered.
     */
    public void onNewIntent(Intent newIntent) {
        AKLogUtil.d("YYBSDK_onNewIntent");
        YSDKApi.handleIntent(newIntent);
    }

    public void onStop() {
        if (mActivity != null) {
            if (AkSDKConfig.getInstance().isInit()) {
                AKLogUtil.d("YYBSDK_onStop");
                YSDKApi.onStop(mActivity);
            } else {
                return;
            }
        }
    }

    /**
     * Forwards whenever an activity is set, without checking initialisation.
     */
    public void onDestroy() {
        AKLogUtil.d("YYBSDK_onDestroy");
        if (mActivity != null) {
            YSDKApi.onDestroy(mActivity);
        }
    }

    public void onRestart() {
        if (AkSDKConfig.getInstance().isInit()) {
            AKLogUtil.d("YYBSDK_onRestart");
            YSDKApi.onRestart(mActivity);
        } else {
            return;
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        AKLogUtil.d("YYBSDK_onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        AKLogUtil.d("YYBSDK_onConfigurationChanged");
    }

    public void showFloat() {

    }

    public void closeFloat() {

    }

    /**
     * Always returns true before the user answers; only "确定" exits, and "取消" just closes the
     * dialog.
     */
    public boolean onBackPressed() {
        AKLogUtil.e("调用到返回按钮");

        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
                .setTitle("退出")
                .setMessage("您确定要退出么?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //退出游戏
                                exitGame();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        dialog.show();


        return true;
    }

    /**
     * Finishes the activity, then kills the process and exits the VM.
     */
    private void exitGame() {

        mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    //刷新登陆态
    public boolean CheckRefreshTokenEx() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return LoginRet(ret, true);
    }

    /**
     * Stores credentials from the result; platform None logs out and stops. Server verification
     * starts only when first is true and the game has already called login().
     */
    void GetYYBParam(UserLoginRet ret, boolean first) {
        mOpenId = ret.open_id;
        mAccessToken = ret.getAccessToken();
        mOpenKey = ret.getPayToken();
        mPf = ret.pf;
        mPfkey = ret.pf_key;
        UserToken token = (UserToken) ret.token.get(0);
        String openkey = mAccessToken;
        ePlatform platform = ePlatform.getEnum(ret.platform);
        String account = "";
        if (platform == ePlatform.QQ) {
            account = openkey + "|qq|" + mOpenId;
        } else if (platform == ePlatform.WX) {
            account = openkey + "|wx|" + mOpenId;

        } else if (platform == ePlatform.None) {
            letUserLogout();
            return;
        }
        //若不是刚进入游戏就走刷新登陆态仅仅为refreshtoken为true
        if (!isOnCreate && first) {
            AKLogUtil.d("更新应用宝AccessToken,登录验证融合SDK");
            // The login dialog is closed before the loading toast so the two do not overlap.
            closeLoginDialog();
            final YYBloginloadingToast mYYBloginloadingToast = new YYBloginloadingToast();
            mYYBloginloadingToast.Show(AkSDK.getInstance().getActivity(), "", new YYBloginloadingToast.IShowLoginloadingCallBack() {
                @Override
                public void onFinished(int flag, String msg) {
                    // Flag 2 restarts the flow: logout clears the session, then login either
                    // verifies the stored record again or reopens the dialog.
                    switch (flag) {
                        case 2:    //准备重新登陆
                            logout();
                            login();
                            return;

                        default:
                            // Example: QQ with open id "A" and access token "T" gives
                            // {cp_openid=A, cp_openkey=T, cp_opentype=qq}; the TreeMap keeps the
                            // keys sorted.
                            SortedMap<String, String> loginParam = new TreeMap<String, String>();
                            if (platform == ePlatform.QQ)
                                loginParam.put("cp_opentype", "qq");
                            if (platform == ePlatform.WX)
                                loginParam.put("cp_opentype", "wx");

                            loginParam.put("cp_openid", mOpenId);
                            loginParam.put("cp_openkey", mAccessToken);

                            loginVerifyToken(loginParam);
                            return;
                    }

                }
            });

        }
    }


    /* *
     * 登陆验证
     * @param loginParam
     */
    public void loginVerifyToken(final SortedMap<String, String> loginParam) {
        AKHttpUtil.authLogin(loginParam, new AKHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                mUid = AkSDKConfig.sNewUid;
                mAccount = AkSDKConfig.sAccount;

                AkSDKConfig.getInstance().setIsLogin(true);
                Log.e(TAG, "loginVerifyToken: onSuccess");
                YSDKApi.setAntiAddictGameStart();
                isLogin = true;
            }

            @Override
            public void onFaile(String msg) {
                showLoginDialog();
                isLogin = false;
                Log.e(TAG, "loginVerifyToken: onFaile");
            }
        });
    }


    /**
     * mbAuth is reset to true before the switch, so each new result decides it again; only flag 0
     * returns true, and every other flag logs out and logs its message through
     * showToastTipsforInfo.
     */
    public boolean LoginRet(UserLoginRet ret, boolean first) {
        AKLogUtil.d(TAG + "LoginRet:called");
        AKLogUtil.d(TAG + ret.getAccessToken());
        AKLogUtil.d(TAG + "LoginRet:ret.flag" + ret.flag);
        AKLogUtil.d(TAG + ret.toString());
        mbAuth = true;
        switch (ret.flag) {
            case 0: {
                mbAuth = true;
                GetYYBParam(ret, first);
                return true;
            }
            case 1001: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("用户取消授权，请重试");
            }
            break;
            case 1002: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("QQ登录失败，请重试");
            }
            break;
            case 1003: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("QQ登录异常，请重试");
            }
            break;
            case 1004: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("手机未安装手Q，请安装后重试");
            }
            break;
            case 1005:
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("手机手Q版本太低，请升级后重试");
                break;
            case 2000: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("手机未安装微信，请安装后重试");
            }
            break;
            case 2001: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("手机微信版本太低，请升级后重试");
            }
            break;
            case 2002: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("用户取消授权，请重试");
            }
            break;
            case 2003: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("用户拒绝了授权，请重试");
            }
            break;
            case 2004: {
                mbAuth = true;
                letUserLogout();
                showToastTipsforInfo("微信登录失败，请重试");
            }
            break;

            // Example: the first 3100 with mUid "123" sets mbAuth false and the count to 1, so
            // that logout neither reports result 7 nor reopens the dialog; a later 3100 logs out
            // normally.
            case 3100:
                // 已登录时首次不再回调登出结果
                if (loginRetryCount == 0 && !StringUtil.isEmpty(mUid)) {
                    mbAuth = false;
                    loginRetryCount++;
                } else {
                    mbAuth = true;
                }
                letUserLogout();
                showToastTipsforInfo("您尚未登录或者之前的登录已过期，请重试");
                break;
            case 3101: {
                // Accounts without real-name verification are logged out silently; mbAuth stays
                // false until the next LoginRet, so showLoginDialog does nothing until then.
                mbAuth = false;
                letUserLogout();
                showToastTipsforInfo("您的账号没有进行实名认证，请实名认证后重试");
            }
            break;
            case 3103: {
                mbAuth = false;
                letUserLogout();
                showToastTipsforInfo("您的账号没有进行实名认证，请完成实名认证后重试");
            }
            break;
            case 3104: {
                showToastTipsforInfo("免登录校验失败，请重启重试");
                letUserLogout();
            }
            break;
            case 3105: {
                showToastTipsforInfo("您已退出登录，请重新登录");
                letUserLogout();
            }
            break;
            default:
            {
                letUserLogout();
            }
            break;
        }
        return false;
    }


    /**
     * Only writes an error-level log; despite its name, no toast is shown.
     */
    public void showToastTipsforInfo(String mString) {
        AKLogUtil.e(mString);
    }

    /**
     * Shows a real long toast on mActivity.
     */
    public void showToastTips(String mString) {
        Toast.makeText(mActivity, mString, Toast.LENGTH_LONG).show();
    }


    /**
     * Opens the customer service activity only when the host has a current activity.
     */
    public void openCustomerserviceCenter() {
        //打开客户中心
        if (AkSDK.getInstance().getActivity() != null) {
            Intent intent = new Intent(AkSDK.getInstance().getActivity(), AkCustomerAct.class);
            AkSDK.getInstance().getActivity().startActivity(intent);
        }
    }

    //防沉迷显示
    public void executeInstruction(AntiAddictRet ret) {
        // Copied into a final local so the button handlers can use it after ret has gone.
        final int modal = ret.modal;
        switch (ret.type) {
            case 1: // 系统弹窗
            case 2: // 应用宝 SDK 弹窗
                // If a popup is already open, this result is dropped without being reported.
                if (mAntiAddictExecuteState == false) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
                    mAlertDialog.setTitle(ret.title);
                    mAlertDialog.setMessage(ret.content);
                    mAlertDialog.setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (modal == 1) {
                                        letUserLogout();
                                    }
                                    changeExecuteState(false);
                                }
                            });

                    mAlertDialog.setCancelable(false);
                    mAlertDialog.show();
                    // 上报防沉迷执行
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;

            case 3: // 游戏自行弹窗
                if (mAntiAddictExecuteState == false) {
                    mAntiAddictExecuteState = true;
                    View view = View.inflate(mActivity, ResourcesUtil.getLayoutId(mActivity, "pop_window_web_layout"), null);
                    WebView webView = view.findViewById(ResourcesUtil.getViewID(mActivity, "pop_window_webview"));
                    Button button = view.findViewById(ResourcesUtil.getViewID(mActivity, "pop_window_close"));
                    WebSettings webSettings = webView.getSettings();
                    // JavaScript is on and a plain WebViewClient keeps navigation inside this
                    // WebView.
                    webSettings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // Fixed size of 1000 by 1000 pixels, shown centred.
                    final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (modal == 1) {
                                letUserLogout();
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    // 上报防沉迷执行
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Static so the anonymous button handlers and other callbacks share the one guard.
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * Shown for the six rule families regardless of the execute guard; "noplay" and guest families
     * get a button that logs out, the two tip families get a button that only closes, and any
     * other family gets no button.
     */
    public void showMyDialog(AntiAddictRet ret) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mActivity);
        mAlertDialog.setTitle(ret.title);
        mAlertDialog.setMessage(ret.msg);
        if (!StringUtil.isEmpty(ret.ruleFamily)) {
            //如果规则为腾讯限玩，则退出游戏，否则弹出知道了按钮仅仅None
            if (ret.ruleFamily.equals("xg_holiday_noplay") || ret.ruleFamily.equals("xg_work_noplay") ||
                    ret.ruleFamily.equals("xg_alltime_noplaytime") || ret.ruleFamily.equals("xg_guest")) {
                //tips 知道了按钮
                mAlertDialog.setPositiveButton("知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //就进行logout登出
                                letUserLogout();
                                //执行改成false
                                changeExecuteState(false);
                            }
                        });
            } else if (ret.ruleFamily.equals("xg_work_tip") || ret.ruleFamily.equals("xg_holiday_tip")) {
                mAlertDialog.setNegativeButton("知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        }
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        // 上报防沉迷执行
        YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
    }

    /**
     * Extension hook registered in initChannelSDK; runs on the UI thread and handles only "bbs"
     * and "vplayer", which go to ImmersiveIconApi.performFeature, while other types and args are
     * ignored.
     */
    public class publicPlugin extends IPublicPlugin {
        @Override
        public void ExtendedFunctions(String type, String args) {
            AkSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type != null && type.equals("bbs")) {
                        ImmersiveIconApi.getInstance().performFeature("bbs"); //论坛
                    }
                    if (type != null && type.equals("vplayer")) {
                        ImmersiveIconApi.getInstance().performFeature("vplayer");// V+
                        Log.e("YYB", "打开V+");
                    }
                }
            });
        }
    }

}
