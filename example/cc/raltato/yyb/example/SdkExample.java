/*
 * One test grants the normal network permissions and starts SdkActivity. It then sends a down, a
 * move and an up event straight to the IconView and clicks through the close tips. After each step
 * it prints the screen and the icon's position, red dot and animation. Each touch runs due
 * main-looper work right after dispatch, so the printout reflects what the event posted.
 */
package cc.raltato.yyb.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK parts' activity under Robolectric: device info, then the floating icon pressed,
 * dragged and dropped, and the close tips. Prints the screen and the icon after each step.
 * Run: mvn -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() {
        // Normal permissions are granted when the app is installed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
        SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class).setup().get();
        // Moves the fake clock 400 ms so work the icon scheduled at start-up, if due by then, runs
        // before the first print.
        Screen.wait(400);
        Screen.print("start-up: device info, icon on the window, slid half off the left edge", sdk);
        printIcon(sdk);

        touch(sdk, MotionEvent.ACTION_DOWN, 20, 20);
        Screen.print("icon pressed: back on screen, spinning", sdk);
        printIcon(sdk);
        touch(sdk, MotionEvent.ACTION_MOVE, 200, 250);
        Screen.print("icon dragged", sdk);
        printIcon(sdk);
        touch(sdk, MotionEvent.ACTION_UP, 290, 260);
        Screen.print("icon dropped near the right edge: snaps to it, fades, slides half off", sdk);
        printIcon(sdk);

        GameExample.click(sdk, "关闭悬浮球");
        Screen.print("close asked: close tips", sdk);
        // click searches every window, so it reaches the button in the close tips window as well.
        GameExample.click(sdk, "仍然关闭");
        Screen.print("still close: icon removed", sdk);
    }

    static void touch(SdkActivity sdk, int action, float x, float y) {
        // Down time and event time are both now, with no meta state; x and y are in the icon
        // view's own coordinates.
        long now = SystemClock.uptimeMillis();
        sdk.iconView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Screen.wait(0);
    }

    /**
     * The four red-dot views are checked in order and the last visible one is reported, or "none".
     * The animation is the icon image's current one, named by class.
     */
    static void printIcon(SdkActivity sdk) {
        String dot = "none";
        for (String name : new String[]{"redl", "redr", "redu", "redd"}) {
            View view = sdk.iconView.findViewById(sdk.getResources().getIdentifier(
                    "com_tencent_ysdk_icon_icon_" + name, "id", sdk.getPackageName()));
            if (view.getVisibility() == View.VISIBLE) {
                dot = name;
            }
        }
        View image = sdk.iconView.findViewById(sdk.getResources().getIdentifier(
                "com_tencent_ysdk_icon_icon", "id", sdk.getPackageName()));
        System.out.println("  icon at (" + sdk.iconParams.x + ", " + sdk.iconParams.y + "), red dot " + dot
                + ", animation " + (image.getAnimation() == null ? "none" : image.getAnimation().getClass().getSimpleName()));
    }
}
