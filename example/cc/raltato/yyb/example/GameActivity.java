/*
 * Builds a one-column screen whose first child is a result text, then one button per adapter call
 * in the order they are added. Each Activity lifecycle event is passed to the YYBSDK singleton
 * after super runs. AkSDK is initialised before YYBSDK.onCreate and initChannelSDK. The three role
 * buttons pass their role through static AkSDKConfig fields, writing the field just before the
 * YYBSDK call that reports it.
 */
package cc.raltato.yyb.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.dkmproxy.framework.AkSDKConfig;
import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.plugin.AkPublicPlugin;
import cc.dkmproxy.openapi.AkSDK;
import cc.raltato.yyb.YYBSDK;

/**
 * The game, doing the host framework's part: it sets up AkSDK, hands its lifecycle to YYBSDK and
 * offers a button for each of the adapter's jobs.
 */
public class GameActivity extends Activity {
    private TextView results;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        results = new TextView(this);
        layout.addView(results);
        // The callback appends one line per result, so earlier results stay visible: code 0 with
        // data "ok" adds "result 0: ok". It is registered before any YYBSDK call, so results from
        // channel init already land here.
        AkSDK.getInstance().init(this, (code, data) -> results.append("result " + code + ": " + data + "\n"));
        YYBSDK.getInstance().onCreate(savedInstanceState);
        YYBSDK.getInstance().initChannelSDK();

        addButton("登录", v -> YYBSDK.getInstance().login());
        addButton("注销", v -> YYBSDK.getInstance().logout());
        // Each press gets a new order id from the clock, "cp" plus the current milliseconds, so
        // two presses share an id only within the same millisecond. The price is passed as the int
        // 6.
        addButton("支付 60钻石 6元", v -> YYBSDK.getInstance().pay(
                new AkPayParam("cp" + System.currentTimeMillis(), "gem60", "60钻石", 6, "ext-gem60")));
        addButton("创建角色", v -> {
            // createRole takes no arguments, so the role goes through this static field and has to
            // be set first.
            AkSDKConfig.onCreateRoleInfo = role("1");
            YYBSDK.getInstance().createRole();
        });
        addButton("进入游戏", v -> {
            AkSDKConfig.onEnterRoleInfo = role("1");
            YYBSDK.getInstance().enterGame();
        });
        addButton("角色升级", v -> {
            AkSDKConfig.onLevelUpRoleInfo = role("2");
            YYBSDK.getInstance().roleUpLevel();
        });
        addButton("客服中心", v -> YYBSDK.getInstance().openCustomerserviceCenter());
        addButton("论坛", v -> AkPublicPlugin.getInstance().ExtendedFunctions("bbs", ""));
        addButton("V+", v -> AkPublicPlugin.getInstance().ExtendedFunctions("vplayer", ""));
        setContentView(layout);
    }

    /**
     * Every field but level is fixed, so the three reports describe the same role and differ only
     * in level, "1" or "2".
     */
    private static AkRoleParam role(String level) {
        return new AkRoleParam("s1", "一区", "r1001", "勇者", level, "1700000000", "1700003600");
    }

    /**
     * Buttons stack below earlier views in call order; layout must already be set, as onCreate
     * does first.
     */
    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /**
     * Every lifecycle override below calls super first, then passes the same arguments on to
     * YYBSDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        YYBSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YYBSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YYBSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YYBSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YYBSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YYBSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YYBSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYBSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when YYBSDK returns false, that is when it did not
        // handle the press itself.
        if (!YYBSDK.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
