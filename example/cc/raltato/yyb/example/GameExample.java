/*
 * One test walks GameActivity through its buttons the way a player would. click finds a view by
 * its exact text in any window, Screen.wait moves the main looper's clock past timed UI, and
 * Screen.print and printLog show the resulting windows and log lines. An order server listens on
 * the port of the configured YYB_ORDER_SERVER URL, the same URL YYBGet posts to. It is stopped in
 * finally, so a failed step still frees the port.
 */
package cc.raltato.yyb.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.openapi.AkSDK;
import cc.dkmproxy.server.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;

/**
 * Starts the game under Robolectric with the order server stand-in, goes through the adapter's
 * jobs as a player would, and prints the screen after each step.
 * Run: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        // setup() runs create, start and resume, so YYBSDK has already received those calls here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        OrderServer server = new OrderServer(URI.create(
                PlatformConfig.getInstance().getData("YYB_ORDER_SERVER", "")).getPort());
        try {
            Screen.print("start-up: splash over the game", game);
            Screen.wait(2100);
            Screen.print("splash gone", game);

            click(game, "登录");
            Screen.print("login dialog", game);
            // Granted before the QQ option is clicked, so the login path finds the permission
            // already held.
            shadowOf((Application) game.getApplicationContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // The login option is found by resource name in the latest dialog, because it has no
            // text for click to match.
            ShadowDialog.getLatestDialog().findViewById(
                    game.getResources().getIdentifier("raltato_q_login", "id", game.getPackageName())).performClick();
            Screen.print("QQ chosen (phone-state permission granted): logging-in notice", game);
            // The logging-in notice ends itself 2000 ms after it is shown, so advancing 2100 ms
            // runs that delayed finish.
            Screen.wait(2100);
            Screen.print("logged in: AkSDK.isLogin() = " + AkSDK.getInstance().isLogin(), game);

            click(game, "创建角色");
            click(game, "进入游戏");
            click(game, "角色升级");
            printLog("role reports", "YSDKApi", "reportGameRoleInfo");

            click(game, "支付 60钻石 6元");
            // The order request runs on YYBGet's background thread and its answer is posted back
            // to the main looper. The balance dialog therefore appears only after real time has
            // passed, which a fake-clock wait alone does not give.
            waitForDialog(game);
            Screen.print("pay: wallet balance", game);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.print("recharge answered", game);
            // Prints only AKLogUtil lines that contain the cancel text "取消".
            printLog("recharge", "AKLogUtil", "取消");

            click(game, "客服中心");
            // The customer service button starts an activity rather than opening a window, so it
            // is read from the intents the shadow recorded.
            Screen.print("customer service page opens: " + shadowOf(game).getNextStartedActivity().getComponent().getShortClassName(), game);

            click(game, "论坛");
            click(game, "V+");
            printLog("extended functions", "ImmersiveIconApi", "performFeature");

            game.onBackPressed();
            Screen.print("back pressed", game);
            // Closes the latest dialog so it does not stay on screen over the logout step.
            ShadowDialog.getLatestDialog().dismiss();

            click(game, "注销");
            Screen.print("logged out", game);
        } finally {
            server.stop();
        }
    }

    /**
     * Waits until the latest dialog differs from the current one. It tries at most 100 rounds of a
     * 50 ms real sleep, about 5 s, and runs due main-looper work after each so the posted answer
     * can open its dialog. On timeout it returns quietly and the next step works on the old
     * dialog.
     */
    private static void waitForDialog(Activity activity) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            Screen.wait(0);
        }
    }

    /**
     * ShadowLog keeps every message since the test began, so a matching line logged in an earlier
     * step is printed again here.
     */
    private static void printLog(String step, String tag, String contains) {
        System.out.println("== " + step + " (log)");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(contains)) {
                System.out.println("  " + item.msg);
            }
        }
    }

    // Clicks the view with that text in whichever window shows it.
    public static void click(Activity activity, String text) {
        // Windows are searched in the order WindowManagerGlobal lists them and the first match
        // wins; wait(0) then runs work the click posted.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = find(root, text);
            if (view != null) {
                view.performClick();
                Screen.wait(0);
                return;
            }
        }
        throw new IllegalStateException("nothing shows " + text);
    }

    /**
     * Searches depth-first, parent before children. The text must equal the view's whole text, and
     * hidden views are searched too, unlike in Screen.walk.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
