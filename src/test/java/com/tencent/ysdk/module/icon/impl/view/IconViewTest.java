/*
 * Drives the floating icon of SdkActivity under Robolectric: its bitmap, red dot, press
 * animations, half-hidden rest position, and dragging with edge snapping and notch avoidance. It
 * also covers the close dialog's no-more-tips rule and the icon position stored per user in
 * IconPrefs. setUp logs out and empties the notch factory's instance map, so no user and no cached
 * provider carry over between tests. start builds a fresh activity and calls Screen.wait(400).
 * touch sends one event straight to the icon view and then calls Screen.wait(0). Dialog views are
 * found by walking the views of every attached window.
 */
package com.tencent.ysdk.module.icon.impl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;

import cc.raltato.yyb.example.GameExample;
import cc.raltato.yyb.example.SdkActivity;
import cc.raltato.yyb.example.Screen;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.notch.NotchProviderFactory;
import com.tencent.ysdk.module.user.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IconViewTest {
    private SdkActivity sdk;

    @Before
    public void setUp() {
        // Both the login and the notch providers are static, and aDraggedIconKeepsOutOfTheNotch
        // sets its own maker, so both are reset before each test.
        YSDKApi.logout();
        ((Map) ReflectionHelpers.getStaticField(NotchProviderFactory.class, "instances")).clear();
    }

    private void start() {
        sdk = Robolectric.buildActivity(SdkActivity.class).setup().get();
        Screen.wait(400);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant for every touch; aQuickTapIsNoDrag builds
        // its own events to put 50 ms between press and release.
        sdk.iconView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Screen.wait(0);
    }

    // Grabs the icon 20 px in from its corner and lets go at the given point.
    private void drag(int moveX, int moveY, int dropX, int dropY) {
        Screen.wait(1100);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, moveX, moveY);
        touch(MotionEvent.ACTION_UP, dropX, dropY);
    }

    /**
     * Collects the letters of the visible dots in the order l, r, u, d, for example "r" when only
     * the right dot shows and "" when none does.
     */
    private String visibleDot() {
        String shown = "";
        View[] dots = {sdk.iconView.findViewById(id("com_tencent_ysdk_icon_icon_redl")),
                sdk.iconView.findViewById(id("com_tencent_ysdk_icon_icon_redr")),
                sdk.iconView.findViewById(id("com_tencent_ysdk_icon_icon_redu")),
                sdk.iconView.findViewById(id("com_tencent_ysdk_icon_icon_redd"))};
        for (int i = 0; i < dots.length; i++) {
            shown += dots[i].getVisibility() == View.VISIBLE ? "lrud".charAt(i) : "";
        }
        return shown;
    }

    private int id(String name) {
        return sdk.getResources().getIdentifier(name, "id", sdk.getPackageName());
    }

    /**
     * Looks through the root views of all windows, skipping detached ones so that a closed
     * dialog's views are not found. It returns the first match in window order, or null if nothing
     * matches.
     */
    private static <T extends View> T inWindows(Class<T> type) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            T found = root.isAttachedToWindow() ? find(root, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that tests the view itself before its children; a view that is not a
     * ViewGroup only tests itself.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the open id of the new login, which the IconPrefs checks below use as the per-user
     * key.
     */
    private String loginUser() {
        YSDKApi.login(ePlatform.QQ);
        return UserApi.getInstance().getLoginRecord().open_id;
    }

    @Test
    public void theIconShowsItsBitmapFromAnyThread() throws Exception {
        start();
        Bitmap shown = ((BitmapDrawable) sdk.iconView.iconImage.getDrawable()).getBitmap();
        assertSame(sdk.iconView.bitmap, shown);
        Bitmap next = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The check runs after join and Screen.wait(0), so it holds whether setBitmap applies the
        // bitmap at once or posts it to the main thread.
        Thread worker = new Thread(() -> sdk.iconView.setBitmap(next));
        worker.start();
        worker.join();
        Screen.wait(0);
        assertSame(next, ((BitmapDrawable) sdk.iconView.iconImage.getDrawable()).getBitmap());
    }

    @Test
    public void theRedDotFacesIntoTheScreen() {
        start();
        // The edge index selects dots[edge]: edge 0 shows r, 1 shows l, 2 shows d and 3 shows u,
        // so the dot points away from the edge the icon rests on.
        String[] dots = {"r", "l", "d", "u"};
        for (int edge = 0; edge < 4; edge++) {
            sdk.iconView.setEdgeState(edge);
            sdk.iconView.setRedDotVisible(true);
            assertEquals(dots[edge], visibleDot());
        }
        sdk.iconView.setRedDotVisible(false);
        assertEquals("", visibleDot());
    }

    @Test
    public void theIconSpinsWhilePressedAndFadesAfterRelease() {
        start();
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // Pressing starts a rotation; releasing replaces it with a fade.
        assertTrue(sdk.iconView.iconImage.getAnimation() instanceof RotateAnimation);
        touch(MotionEvent.ACTION_UP, 20, 20);
        assertTrue(sdk.iconView.iconImage.getAnimation() instanceof AlphaAnimation);
    }

    @Test
    public void theIconSlidesHalfOffTheEdgeAndComesBackWhenPressed() {
        start();
        // At rest the icon sits half off the left edge, at minus half its measured width, while
        // originalPosition keeps x 0, the on-screen spot a press brings it back to.
        assertEquals(-sdk.iconView.getMeasuredWidth() / 2, sdk.iconParams.x);
        assertEquals(0, sdk.hideAnimator.originalPosition.x);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        assertEquals(0, sdk.iconParams.x);
    }

    @Test
    public void touchesAreRefusedWhileTheIconSlides() {
        start();
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // A hide slide is started while the icon is pressed; during it dispatchTouchEvent returns
        // false, so the release is not handled.
        sdk.hideAnimator.startHideAnimation(1, sdk.iconView);
        assertTrue(sdk.hideAnimator.isAnimating());
        long now = SystemClock.uptimeMillis();
        assertFalse(sdk.iconView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 20, 0)));
    }

    @Test
    public void aDraggedIconFollowsTheFingerAndSnapsToTheNearestEdge() {
        start();
        int width = sdk.getResources().getDisplayMetrics().widthPixels;
        Screen.wait(1100);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 200, 250);
        // The icon was grabbed 20 px in from its corner, so a move to 200,250 puts its top-left at
        // 200 - 20 = 180 and 250 - 20 = 230.
        assertEquals(180, sdk.iconParams.x);
        assertEquals(230, sdk.iconParams.y);
        // A drop at x 290 snaps to the right edge on this screen: x becomes the screen width minus
        // the icon width, y takes the drop's 260, and the dot faces left, into the screen.
        touch(MotionEvent.ACTION_UP, 290, 260);
        assertEquals("l", visibleDot());
        assertEquals(width - sdk.iconView.getMeasuredWidth(), sdk.hideAnimator.originalPosition.x);
        assertEquals(260, sdk.iconParams.y);

        int height = sdk.getResources().getDisplayMetrics().heightPixels;
        // Dropped 10 px above the bottom, the icon snaps to the bottom with the dot up. Dropped 10
        // px from the top, it snaps to the top with the dot down. Dropped at x 10, it snaps left
        // with the dot facing right.
        drag(150, 200, 150, height - 10);
        assertEquals("u", visibleDot());
        drag(150, 60, 150, 10);
        assertEquals("d", visibleDot());
        drag(100, 200, 10, 200);
        assertEquals("r", visibleDot());
    }

    @Test
    public void aQuickTapIsNoDrag() {
        start();
        long now = SystemClock.uptimeMillis();
        sdk.iconView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // The release comes 50 ms after the press with no move, so it counts as a tap and no x is
        // stored for the logged-out key, which stays at -1.
        sdk.iconView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Screen.wait(0);
        assertEquals(-1, IconPrefs.getIconX(null));
    }

    @Test
    public void aDraggedIconKeepsOutOfTheNotch() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // Read the way NotchTest reads this property, 0,120:40,200 is a notch from x 120 to 200
        // and from y 0 to 40.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,120:40,200");
        start();
        Screen.wait(1100);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 150, 30);
        // A move to 150,30 puts the top-left at 130,10; x 130 lies inside the notch's span of 120
        // to 200, so y is pushed down to the notch bottom at 40.
        assertEquals(130, sdk.iconParams.x);
        assertEquals(40, sdk.iconParams.y);
        touch(MotionEvent.ACTION_MOVE, 40, 30);
        // A move to 40,30 puts the top-left at 20,10; the icon now clears the notch, so y stays at
        // 10.
        assertEquals(10, sdk.iconParams.y);
    }

    @Test
    public void closeTipsOfferNoMoreTipsFromTheFifthCloseOfAUser() {
        start();
        String first = loginUser();
        // In each of the first four closes the checkbox exists but is INVISIBLE, and each close is
        // counted even though the dialog is cancelled.
        for (int i = 1; i <= 4; i++) {
            GameExample.click(sdk, "关闭悬浮球");
            assertEquals(View.INVISIBLE, inWindows(CheckBox.class).getVisibility());
            GameExample.click(sdk, "暂不关闭");
        }
        assertEquals(4, IconPrefs.getCloseCount(first));
        // From the fifth close the checkbox is visible; ticking it stores 1 for this user, and
        // after the cancel the icon is still attached.
        GameExample.click(sdk, "关闭悬浮球");
        CheckBox noMoreTips = inWindows(CheckBox.class);
        assertEquals(View.VISIBLE, noMoreTips.getVisibility());
        noMoreTips.performClick();
        assertEquals(1, IconPrefs.getNoMoreTips(first));
        GameExample.click(sdk, "暂不关闭");
        assertTrue(sdk.iconView.isAttachedToWindow());
        GameExample.click(sdk, "关闭悬浮球");
        // For the user who ticked the box, the next close finds no checkbox in any attached
        // window.
        assertNull(inWindows(CheckBox.class));

        // A second user starts a fresh count at 1 with no-more-tips unset (-1); confirming the
        // close removes the dialog and detaches the icon.
        String second = loginUser();
        GameExample.click(sdk, "关闭悬浮球");
        assertEquals(1, IconPrefs.getCloseCount(second));
        assertEquals(-1, IconPrefs.getNoMoreTips(second));
        GameExample.click(sdk, "仍然关闭");
        assertNull(inWindows(CheckBox.class));
        assertFalse(sdk.iconView.isAttachedToWindow());
    }

    @Test
    public void theIconPositionIsKeptPerUser() {
        // Logging in before start means the saved position is keyed by this user, while the null
        // key keeps -1.
        String user = loginUser();
        start();
        drag(200, 250, 290, 260);
        int x = IconPrefs.getIconX(user);
        // The drop at 290,260 snapped right, so the stored x is the screen width minus the icon
        // width and the stored y is 260.
        assertEquals(sdk.getResources().getDisplayMetrics().widthPixels - sdk.iconView.getMeasuredWidth(), x);
        assertEquals(260, IconPrefs.getIconY(user));
        assertEquals(-1, IconPrefs.getIconX(null));

        // A second activity restores the user's saved y and the snapped x as the icon's return
        // position.
        start();
        assertEquals(260, sdk.iconParams.y);
        assertEquals(x, sdk.hideAnimator.originalPosition.x);
    }
}
