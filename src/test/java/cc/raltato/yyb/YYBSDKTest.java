/*
 * Robolectric tests that drive the example game through its on-screen controls and check how the
 * YYBSDK adapter reacts. They look at result lines the game prints, dialogs and toasts, lines
 * logged under the YSDKApi and AKLogUtil tags, started activities and saved pay orders. setUp
 * clears the statics the tests rely on, starts a fresh OrderServer and points PlatformConfig at
 * it, so each test begins signed out against its own server. The helpers idle the main looper
 * before looking, so posted work is visible. waitFor adds real-time polling, and Screen.wait
 * covers steps the app finishes only after a delay.
 */
package cc.raltato.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.dkmproxy.framework.AkSDKConfig;
import cc.dkmproxy.framework.permissions.PermissionFragmentActivity;
import cc.dkmproxy.framework.recharge.AkRechargeSelectActivity;
import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.openapi.AkSDK;
import cc.dkmproxy.server.OrderServer;
import cc.raltato.yyb.example.GameActivity;
import cc.raltato.yyb.example.GameExample;
import cc.raltato.yyb.example.Screen;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/**
 * Robolectric runs the Android framework on the JVM, but plain static fields keep their values
 * between tests, which is why setUp resets them by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class YYBSDKTest {
    /**
     * Recreated in setUp and stopped in tearDown. Tests set balances and pay channels on it, or
     * stop it early.
     */
    private OrderServer server;
    /**
     * Kept so tests can drive the same activity through lifecycle callbacks and newIntent.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton field so no adapter instance carries over from an earlier test.
        ReflectionHelpers.setStaticField(YYBSDK.class, "instance", null);
        // This line and the next three sign out every layer the tests inspect: the YSDK login
        // record, a stored wakeup account, AkSDKConfig's login flag and the anti-addiction execute
        // flag.
        YSDKApi.logout();
        ReflectionHelpers.setStaticField(YSDKApi.class, "wakeupAccount", null);
        AkSDKConfig.getInstance().setIsLogin(false);
        YYBSDK.mAntiAddictExecuteState = false;
        // Tests learn where the server listens only through getAddress below, so no fixed address
        // is assumed.
        server = new OrderServer(0);
        // setup() runs create, start, postCreate, resume and visible, so start-up work has already
        // run before YYB_ORDER_SERVER is set below.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // Every order request in the pay tests then reaches this server, which lets a test set
        // balances or stop it.
        PlatformConfig.getInstance().setData("YYB_ORDER_SERVER", server.getAddress());
        // This wait is what lets startUpReportsGameInfoShowsSplashAndSetsTheSdkUp find its first
        // dialog already closed.
        Screen.wait(2100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The game's screen line where the host shows the adapter's results.
    private String results() {
        // Reads the first child of the content view's first child, so the game's layout must keep
        // its result TextView at that spot.
        ViewGroup content = game.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /**
     * Polls up to 250 times. Each round idles the main looper, tests the condition, then sleeps 20
     * ms, giving other threads about 5 s of real time in total.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only after all 250 rounds fail; fail throws AssertionError, which ends the test.
        fail("timed out");
    }

    /**
     * Searches every window root known to WindowManagerGlobal, so text in dialogs and popups
     * counts, not only text in the game's own window.
     */
    private static boolean shows(String text) {
        // Runs posted main-thread work first, so a dialog shown through a post is already in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only windows still attached count, so a dismissed dialog does not match.
            if (root.isAttachedToWindow() && find(root, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search for a visible TextView whose text contains the given text. A view that is
     * not VISIBLE is skipped together with its whole subtree.
     */
    private static boolean find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // This is a substring match, so a fragment of a longer message is enough.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof check sits in the loop condition, so a plain view simply runs no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Substring match over the log items ShadowLog captured for exactly this tag.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the id up by name at run time and searches only the latest dialog, so the login dialog
     * must be the most recently shown one.
     */
    private ImageView loginImage(String name) {
        return ShadowDialog.getLatestDialog().findViewById(
                game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    /**
     * With READ_PHONE_STATE granted up front, sign-in goes on without starting
     * PermissionFragmentActivity. The permission tests leave it ungranted so that activity gets
     * started.
     */
    private void grantPhoneState() {
        shadowOf((Application) game.getApplicationContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Opens the login dialog and clicks the raltato_q_login image. The Screen.wait(0) that follows
     * is enough for the in-progress notice, but not for sign-in to finish.
     */
    private void clickQQ() {
        GameExample.click(game, "登录");
        loginImage("raltato_q_login").performClick();
        Screen.wait(0);
    }

    private String login() {
        grantPhoneState();
        clickQQ();
        // The extra 2100 wait is what lets sign-in complete before the isLogin check.
        Screen.wait(2100);
        assertTrue(AkSDK.getInstance().isLogin());
        // The returned open id is the account key tests pass to server.setBalance.
        return UserApi.getInstance().getLoginRecord().open_id;
    }

    /**
     * Remembers the latest dialog before clicking, then polls until a different one is latest,
     * because the next dialog appears asynchronously. That dialog is cast to AlertDialog.
     */
    private AlertDialog payDialog() throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        GameExample.click(game, "支付 60钻石 6元");
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Counts every entry in the yyb_pay_orders preferences; the pay tests treat one entry as one
     * unfinished order.
     */
    private static int pendingOrders(Application app) {
        return app.getSharedPreferences("yyb_pay_orders", 0).getAll().size();
    }

    @Test
    public void startUpReportsGameInfoShowsSplashAndSetsTheSdkUp() {
        // Only a fragment of the reported JSON is matched, so more fields may follow channel_id.
        assertTrue(results().contains("result 1: {\"game_id\":\"1001\",\"partner_id\":\"1\",\"channel_id\":\"yyb\""));
        assertTrue(AkSDKConfig.getInstance().isInit());
        assertNotNull(YSDKApi.getAntiAddictListener());
        assertTrue(logged("YSDKApi", "setScreenCapturer"));
        assertTrue(logged("AKLogUtil", "splash:-> showLogo s.png."));
        // Index 0 is the first dialog shown during start-up, and it must already be closed.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void loginShowsTheDialogThenTheNoticeThenSignsIn() {
        grantPhoneState();
        GameExample.click(game, "登录");
        ImageView qq = loginImage("raltato_q_login");
        assertNotNull(loginImage("raltato_wx_login"));
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN with no UP already swaps the image to raltato_q_login02. This is
        // checked through the resource id the drawable was created from.
        qq.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(game.getResources().getIdentifier("raltato_q_login02", "drawable", game.getPackageName()),
                shadowOf(qq.getDrawable()).getCreatedFromResId());
        qq.performClick();
        // After wait(0) the in-progress notice is up, but no one is signed in yet.
        Screen.wait(0);
        assertTrue(shows("正在登录"));
        assertFalse(AkSDK.getInstance().isLogin());

        // The longer wait completes sign-in. sNewUid then matches the login record's open id, and
        // the anti-addiction start is logged.
        Screen.wait(2100);
        assertTrue(AkSDK.getInstance().isLogin());
        assertEquals(UserApi.getInstance().getLoginRecord().open_id, AkSDKConfig.sNewUid);
        assertTrue(logged("YSDKApi", "setAntiAddictGameStart"));
    }

    @Test
    public void aRefusedSignInShowsTheLoginDialogAgain() {
        // An empty parameter map makes loginVerifyToken fail, and the login dialog is expected to
        // show again.
        YYBSDK.getInstance().loginVerifyToken(new TreeMap<>());
        Screen.wait(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(loginImage("raltato_q_login"));
    }

    @Test
    public void switchAccountOnTheNoticeLogsOutAndShowsTheLoginDialogAgain() {
        grantPhoneState();
        // Without the long wait, sign-in is still pending, so the switch control on the notice is
        // clicked mid-login. Afterwards nobody is signed in and the login dialog is back.
        clickQQ();
        GameExample.click(game, "切换账号");
        Screen.wait(2100);
        assertFalse(AkSDK.getInstance().isLogin());
        assertNull(UserApi.getInstance().getLoginRecord().open_id);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(loginImage("raltato_q_login"));
    }

    @Test
    public void phoneStatePermissionIsAskedAndTheAnswerFollowed() {
        clickQQ();
        // No permission was granted, so clicking sign-in started PermissionFragmentActivity. The
        // test builds that activity from the very same intent and checks that it requested only
        // READ_PHONE_STATE.
        Intent request = shadowOf(game).getNextStartedActivity();
        PermissionFragmentActivity asking = Robolectric.buildActivity(PermissionFragmentActivity.class, request).setup().get();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        assertTrue(Arrays.equals(phone, shadowOf(asking).getLastRequestedPermission().requestedPermissions));
        // Handing the activity a grant lets sign-in continue to the in-progress notice.
        asking.onRequestPermissionsResult(56, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        Screen.wait(0);
        assertTrue(shows("正在登录"));
    }

    @Test
    public void aRefusedPhoneStatePermissionIsNotAskedAgain() {
        clickQQ();
        PermissionFragmentActivity asking = Robolectric.buildActivity(PermissionFragmentActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // When a rationale is to be shown, a denial counts as a plain refusal: a toast containing
        // 电话状态 appears and nobody is signed in.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(phone[0], true);
        asking.onRequestPermissionsResult(56, phone, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("电话状态"));
        assertNull(UserApi.getInstance().getLoginRecord().open_id);

        // Clears the recorded intents, so the check below sees only what the second attempt
        // starts.
        shadowOf(game).clearNextStartedActivities();
        clickQQ();
        // The second attempt must not ask again; sign-in proceeds without the permission and
        // yields an open id.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNotNull(UserApi.getInstance().getLoginRecord().open_id);
    }

    @Test
    public void neverAskAgainOpensTheAppSettings() {
        clickQQ();
        PermissionFragmentActivity asking = Robolectric.buildActivity(PermissionFragmentActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // A denial with no rationale to show is treated as never-ask-again, and the app's details
        // page in Settings is opened instead.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        asking.onRequestPermissionsResult(56, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedLoginLogsOutWithItsMessage() {
        login();
        UserLoginRet failed = new UserLoginRet();
        // With flag 1002, LoginRet returns false, logs the failure message and signs out, and the
        // game prints result 7.
        failed.flag = 1002;
        assertFalse(YYBSDK.getInstance().LoginRet(failed, true));
        Screen.wait(0);
        assertTrue(logged("AKLogUtil", "QQ登录失败，请重试"));
        assertFalse(AkSDK.getInstance().isLogin());
        assertTrue(results().contains("result 7"));
    }

    @Test
    public void anExpiredLoginReportsNoLogoutTheFirstTimeOnly() {
        UserLoginRet expired = new UserLoginRet();
        // The first expired result after a login prints no result 7; after a second login, the
        // same result does.
        expired.flag = 3100;
        login();
        YYBSDK.getInstance().LoginRet(expired, true);
        assertFalse(results().contains("result 7"));
        login();
        YYBSDK.getInstance().LoginRet(expired, true);
        assertTrue(results().contains("result 7"));
    }

    @Test
    public void anExpiredLoginWithNobodyLoggedInShowsTheLoginDialog() {
        login();
        GameExample.click(game, "注销");
        UserLoginRet expired = new UserLoginRet();
        expired.flag = 3100;
        // After an explicit logout, the same expired flag brings back the login dialog instead.
        YYBSDK.getInstance().LoginRet(expired, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(loginImage("raltato_q_login"));
    }

    @Test
    public void loginRecordGivesThePlatform() {
        // Before login, CheckRefreshTokenEx is false and the platform is None. After login() they
        // become true and ePlatform.QQ.
        assertFalse(YYBSDK.getInstance().CheckRefreshTokenEx());
        assertEquals(ePlatform.None, YYBSDK.getInstance().getPlatform());
        login();
        assertTrue(YYBSDK.getInstance().CheckRefreshTokenEx());
        assertEquals(ePlatform.QQ, YYBSDK.getInstance().getPlatform());
    }

    @Test
    public void logoutReportsTheUserAndClearsTheState() {
        String openId = login();
        GameExample.click(game, "注销");
        // The logout report carries the open id as uid and qq_ plus the open id as account, and
        // every login trace is then cleared.
        assertTrue(results().contains("result 7: {\"uid\":\"" + openId + "\",\"account\":\"qq_" + openId + "\"}"));
        assertFalse(AkSDK.getInstance().isLogin());
        assertEquals("", AkSDKConfig.sNewUid);
        assertNull(UserApi.getInstance().getLoginRecord().open_id);
    }

    @Test
    public void payWithoutLoginAsksToLogIn() {
        GameExample.click(game, "支付 60钻石 6元");
        // Compared as exact toast text, so any wording change breaks this test.
        assertEquals("登录态过期，请重新登录再发起支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payShortOfBalanceRechargesWhatIsMissingAndKeepsTheOrder() throws Exception {
        login();
        AlertDialog dialog = payDialog();
        // Balance 0 against a price of 6: the dialog shows the balance and the whole 6 as missing.
        assertTrue(shows("腾讯钱包余额：0游戏币"));
        assertTrue(shows("还需要充值: 6游戏币"));
        // Confirming starts a recharge of the missing 6 for ext-gem60.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.wait(0);
        assertTrue(logged("YSDKApi", "recharge 6 ext-gem60"));
        // With no PayRet set, the recharge ends as a user cancel and the order stays saved as one
        // pending entry.
        assertTrue(logged("AKLogUtil", "用户取消支付"));
        assertEquals(1, pendingOrders(game.getApplication()));
    }

    @Test
    public void payCoveredByTheBalanceIsDelivered() throws Exception {
        // A balance of 10 covers the price of 6, so no missing amount is shown and no recharge is
        // logged.
        server.setBalance(login(), 10);
        AlertDialog dialog = payDialog();
        assertFalse(shows("还需要充值"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(logged("YSDKApi", "recharge"));
        // Delivery is awaited with waitFor until the server's delivered reply appears in the log.
        waitFor(() -> logged("AKLogUtil", "\"msg\":\"delivered\""));
    }

    @Test
    public void aPaidRechargeIsDeliveredOnceTheServerConfirmsAndSentAgainOnEnterGame() throws Exception {
        String openId = login();
        AlertDialog dialog = payDialog();
        PayRet paid = new PayRet();
        // The next recharge reports 6 saved, but the server still holds 0, so delivery answers
        // balance not enough and the order stays pending.
        paid.realSaveNum = 6;
        YSDKApi.setNextPayRet(paid);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> logged("AKLogUtil", "balance not enough"));
        assertEquals(1, pendingOrders(game.getApplication()));

        // Once the server holds 6, entering the game resends the saved orders, and waitFor lasts
        // until the store is empty.
        server.setBalance(openId, 6);
        GameExample.click(game, "进入游戏");
        waitFor(() -> pendingOrders(game.getApplication()) == 0);
    }

    @Test
    public void payTypeTwoOpensTheRechargePageWithTheServersChannels() throws Exception {
        // With pay channels set on the server, pay starts AkRechargeSelectActivity instead of a
        // dialog. That page must list the product and the second channel.
        server.setPayChannels(Arrays.asList("wechat", "alipay"));
        login();
        GameExample.click(game, "支付 60钻石 6元");
        // A one-element array lets the lambda keep the intent it polled for.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        AkRechargeSelectActivity page = Robolectric.buildActivity(AkRechargeSelectActivity.class, started[0]).setup().get();
        assertTrue(find(page.getWindow().getDecorView(), "60钻石 6"));
        assertTrue(find(page.getWindow().getDecorView(), "alipay"));
    }

    @Test
    public void payWithTheServerUnreachableShowsTheNetworkFailure() throws Exception {
        login();
        // Stopping the server after login makes the order request fail. The dialog that payDialog
        // waits for then carries the network error text.
        server.stop();
        payDialog();
        assertTrue(shows("网络异常!请稍后重试。"));
    }

    @Test
    public void roleReportsReachTheSdk() {
        GameExample.click(game, "创建角色");
        GameExample.click(game, "进入游戏");
        GameExample.click(game, "角色升级");
        // Two reportGameRoleInfo lines are expected, differing only in the final value: 1 and then
        // 2.
        assertTrue(logged("YSDKApi", "reportGameRoleInfo s1 r1001 勇者 1"));
        assertTrue(logged("YSDKApi", "reportGameRoleInfo s1 r1001 勇者 2"));
    }

    @Test
    public void lifecycleCallsAreHandedToTheSdk() {
        // Each listed callback must show up in the YSDKApi log, and the call name doubles as the
        // assertion message.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        for (String call : new String[]{"onPause", "onStop", "onRestart", "onResume", "onDestroy"}) {
            assertTrue(call, logged("YSDKApi", call));
        }
    }

    @Test
    public void backAsksBeforeExiting() {
        game.onBackPressed();
        assertTrue(shows("您确定要退出么?"));
    }

    /**
     * msg and content echo ruleFamily and type, so each test can tell which field the dialog
     * displayed.
     */
    private AntiAddictRet notice(String ruleFamily, int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = ruleFamily;
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.msg = "规则 " + ruleFamily;
        ret.content = "指令 " + type;
        ret.url = "https://example.com/anti";
        return ret;
    }

    @Test
    public void aNoPlayRuleLogsOutWhenAcknowledged() {
        login();
        // Rule family xg_guest shows msg with no negative button, and acknowledging it signs the
        // user out.
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice("xg_guest", 0, 0));
        assertTrue(shows("规则 xg_guest"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.wait(0);
        assertFalse(AkSDK.getInstance().isLogin());
    }

    @Test
    public void aTipRuleOnlyTells() {
        login();
        // xg_work_tip shows msg with only the negative button, and dismissing it keeps the user
        // signed in.
        YSDKApi.getAntiAddictListener().onLoginLimitNotify(notice("xg_work_tip", 0, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows("规则 xg_work_tip"));
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AkSDK.getInstance().isLogin());
    }

    @Test
    public void aModalDialogInstructionLogsOutWhenAcknowledged() {
        login();
        // With an empty rule family, type 1 and modal 1 show content and log
        // reportAntiAddictExecute. Acknowledging then signs out and clears
        // mAntiAddictExecuteState.
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice("", 1, 1));
        assertTrue(shows("指令 1"));
        assertTrue(logged("YSDKApi", "reportAntiAddictExecute"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.wait(0);
        assertFalse(AkSDK.getInstance().isLogin());
        assertFalse(YYBSDK.mAntiAddictExecuteState);
    }

    @Test
    public void aWebInstructionShowsThePageUntilClosed() {
        login();
        // Type 3 loads the notice's url into a WebView.
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(notice("", 3, 0));
        WebView web = null;
        // Searches every window root for pop_window_webview and keeps the first hit.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            web = web != null ? web : root.findViewById(game.getResources().getIdentifier(
                    "pop_window_webview", "id", game.getPackageName()));
        }
        assertEquals("https://example.com/anti", shadowOf(web).getLastLoadedUrl());
        // Closing detaches the page and clears the execute flag, but leaves the user signed in.
        GameExample.click(game, "关闭");
        assertFalse(web.isAttachedToWindow());
        assertFalse(YYBSDK.mAntiAddictExecuteState);
        assertTrue(AkSDK.getInstance().isLogin());
    }

    @Test
    public void aWakeupForAnotherAccountOffersToSwitch() {
        login();
        // An intent carrying a different platform and open id, delivered to the running activity,
        // is handled as a wakeup for another account.
        Intent wakeup = new Intent().putExtra("platform", ePlatform.WX.val()).putExtra("open_id", "WAKEUP_OPENID");
        controller.newIntent(wakeup);
        Screen.wait(0);
        assertTrue(shows("异账号提示"));
        // Choosing to switch signs in as ePlatform.WX with the wakeup's open id.
        GameExample.click(game, "拉起账号");
        Screen.wait(0);
        assertEquals(ePlatform.WX, YYBSDK.getInstance().getPlatform());
        assertEquals("WAKEUP_OPENID", UserApi.getInstance().getLoginRecord().open_id);
    }

    @Test
    public void aWakeupThatNeedsLoginLogsOut() {
        login();
        // Only the YSDK layer is signed out before the wakeup arrives. The adapter then prints
        // result 7 and drops its own login.
        YSDKApi.logout();
        controller.newIntent(new Intent().putExtra("platform", ePlatform.QQ.val()).putExtra("open_id", "WAKEUP_OPENID"));
        Screen.wait(0);
        assertTrue(results().contains("result 7"));
        assertFalse(AkSDK.getInstance().isLogin());
    }

    @Test
    public void customerServiceOpensItsPage() {
        GameExample.click(game, "客服中心");
        // Compared by class name string, so the test needs no reference to that activity class.
        assertEquals("cc.dkmproxy.framework.extend.AkCustomerAct",
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void extendedFunctionsOpenTheForumAndVPlus() {
        GameExample.click(game, "论坛");
        GameExample.click(game, "V+");
        // Each control ends in an ImmersiveIconApi performFeature call, logged with its feature
        // name.
        assertTrue(logged("ImmersiveIconApi", "performFeature bbs"));
        assertTrue(logged("ImmersiveIconApi", "performFeature vplayer"));
    }
}
