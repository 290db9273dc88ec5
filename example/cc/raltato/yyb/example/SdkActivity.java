/*
 * onCreate calls YSDKApi.onCreate, lays out the info text and a close button, fills the text, then
 * adds an IconView as its own application window. The activity is both the icon's touch callback
 * and the close tips' listener. Those callbacks share iconView, iconParams and hideAnimator, all
 * set in showIcon, so they rely on showIcon having run. Drags rewrite iconParams and relayout the
 * window. A drop snaps to an edge and stores the place under the login record's open_id, which
 * showIcon reads back next time.
 */
package cc.raltato.yyb.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.libware.apk.AppInfoUtil;
import com.tencent.ysdk.libware.apk.PermissionUtil;
import com.tencent.ysdk.libware.apk.QqDownloaderPackage;
import com.tencent.ysdk.libware.net.NetworkUtils;
import com.tencent.ysdk.libware.notch.NotchInfo;
import com.tencent.ysdk.libware.notch.NotchProviderFactory;
import com.tencent.ysdk.libware.util.ScreenUtil;
import com.tencent.ysdk.module.icon.impl.floating.notch.NotchAdapter;
import com.tencent.ysdk.module.icon.impl.view.CloseTipsView;
import com.tencent.ysdk.module.icon.impl.view.HideIconViewAnimator;
import com.tencent.ysdk.module.icon.impl.view.IconPrefs;
import com.tencent.ysdk.module.icon.impl.view.IconTouchStrategy;
import com.tencent.ysdk.module.icon.impl.view.IconView;
import com.tencent.ysdk.module.icon.impl.view.TouchStrategy;
import com.tencent.ysdk.module.user.UserApi;

/**
 * The SDK parts' caller: shows the device info the libware utilities read, and puts the floating
 * icon on its window, moving it as it is dragged and asking before it is closed.
 */
public class SdkActivity extends Activity implements TouchStrategy.Callback, CloseTipsView.CloseTipsListener {
    /**
     * Public so SdkExample can send touches to the icon and read its position.
     */
    public IconView iconView;
    public HideIconViewAnimator hideAnimator;
    /**
     * The same params object goes to the window manager and to HideIconViewAnimator, so drag
     * callbacks and the animator change one instance.
     */
    public WindowManager.LayoutParams iconParams;
    TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YSDKApi.onCreate(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        info = new TextView(this);
        layout.addView(info);
        Button close = new Button(this);
        close.setText("关闭悬浮球");
        // A new close tips view is made per click, with this activity as both context and
        // listener.
        close.setOnClickListener(v -> new CloseTipsView(this, this).show());
        layout.addView(close);
        setContentView(layout);
        showInfo();
        showIcon();
    }

    void showInfo() {
        // The rect prints via toShortString, e.g. an empty rect shows as "[0,0][0,0]".
        NotchInfo notch = NotchProviderFactory.getNotch().getNotchInfo(this);
        info.setText("version: " + AppInfoUtil.getCurrentVersionName(this)
                + "\nlabel: " + AppInfoUtil.getAppLabel(this)
                + "\nnetwork kind: " + NetworkUtils.getNetworkKind(this) + ", type: " + NetworkUtils.getNetworkTypeName(this)
                + "\nnotch: " + notch.isNotch() + " " + notch.getRect().toShortString()
                + "\nphone state: " + PermissionUtil.hasPhoneStatePermission(this)
                + ", network state: " + PermissionUtil.hasNetworkStatePermission(this)
                + ", storage: " + PermissionUtil.hasStoragePermissions(this)
                + "\nqqdownloader installed: " + (QqDownloaderPackage.getQqDownloaderInfo() != null));
    }

    private void showIcon() {
        // Notch support is switched on and the adapter added before the strategy is handed to the
        // IconView.
        IconTouchStrategy touchStrategy = new IconTouchStrategy(this, this);
        touchStrategy.setNotchSupported(true);
        touchStrategy.addNotchAdapter(new DeviceNotchAdapter());
        iconView = new IconView(this, touchStrategy);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                getResources().getIdentifier("raltato_yuanbao", "drawable", getPackageName()));
        iconView.setBitmap(bitmap);

        // TYPE_APPLICATION ties the window to this activity, so it is added through the activity's
        // WindowManager; FLAG_NOT_FOCUSABLE leaves key input with the activity.
        iconParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|START gravity, x and y are offsets from the top-left corner.
        iconParams.gravity = Gravity.TOP | Gravity.START;
        String openId = UserApi.getInstance().getLoginRecord().open_id;
        // The stored position is per open_id; a negative stored value is clamped to 0, e.g. -5
        // becomes 0.
        iconParams.x = Math.max(IconPrefs.getIconX(openId), 0);
        iconParams.y = Math.max(IconPrefs.getIconY(openId), 0);
        hideAnimator = new HideIconViewAnimator(iconParams);
        iconView.setHideAnimator(hideAnimator);
        // The window is added before the red dot and hide are set, so both act on an attached
        // view.
        getWindowManager().addView(iconView, iconParams);
        iconView.setRedDotVisible(true);
        iconView.scheduleHide(true);
    }

    @Override
    public void onPress() {
        // A press stops any running hide animation.
        hideAnimator.clearAnimator(iconView);
    }

    @Override
    public void onDragStart(View view) {
        iconView.scheduleHide(true);
    }

    @Override
    public void onDragMove(int x, int y) {
        iconParams.x = x;
        iconParams.y = y;
        getWindowManager().updateViewLayout(iconView, iconParams);
    }

    // Snaps to the edge it was dropped nearest to, keeps the place for this user, then hides.
    @Override
    public void onDragEnd(int x, int y, int edge) {
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        // Edge 0 pins x to 0 and edge 1 pins it to the right, e.g. screen width 720 and icon width
        // 96 give x 624. Edges 2 and 3 do the same for y. An x edge keeps the drop y, and any
        // other edge value keeps the drop point on both axes.
        iconParams.x = edge == 0 ? 0 : edge == 1 ? width - iconView.getMeasuredWidth() : x;
        iconParams.y = edge == 2 ? 0 : edge == 3 ? height - iconView.getMeasuredHeight() : y;
        iconView.setEdgeState(edge);
        iconView.setRedDotVisible(true);
        getWindowManager().updateViewLayout(iconView, iconParams);
        // Saved after the relayout using the snapped values, so the next showIcon for the same
        // open_id starts there.
        IconPrefs.setIconPosition(UserApi.getInstance().getLoginRecord().open_id, iconParams.x, iconParams.y);
        iconView.scheduleHide(true);
    }

    @Override
    public void onCancel() {
        iconView.scheduleHide(true);
    }

    @Override
    public void onStillClose() {
        // The fields still hold the removed view and params afterwards.
        getWindowManager().removeView(iconView);
    }

    @Override
    public void onNotClose() {
        iconView.scheduleHide(false);
    }

    // Keeps a point of the icon out of the device's notch, below it in portrait, beside it in
    // landscape.
    class DeviceNotchAdapter implements NotchAdapter {
        /**
         * Starts empty and holds the rect from the latest adjustPoint call on a notched device;
         * getNotchRect returns it as is.
         */
        private Rect notchRect = new Rect();

        @Override
        public boolean adjustPoint(View view, Point point, boolean toEdge) {
            NotchInfo notch = NotchProviderFactory.getNotch().getNotchInfo(SdkActivity.this);
            if (!notch.isNotch()) {
                return false;
            }
            notchRect = notch.getRect();
            // The icon box runs from point to point plus the view's size. No overlap leaves the
            // point unchanged and returns false.
            if (!Rect.intersects(notchRect, new Rect(point.x, point.y, point.x + view.getWidth(), point.y + view.getHeight()))) {
                return false;
            }
            // A notch at the top pushes the point below it, otherwise beside it. For example,
            // notch (300,0,420,80) and a 96×96 icon at (320,20) overlap, so y becomes 80.
            if (notchRect.top == 0) {
                point.y = notchRect.bottom;
            } else {
                point.x = notchRect.right;
            }
            return true;
        }

        @Override
        public Rect getNotchRect() {
            return notchRect;
        }
    }
}
