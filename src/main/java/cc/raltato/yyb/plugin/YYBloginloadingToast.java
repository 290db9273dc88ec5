/*
 * Show opens a titleless dialog with the message and a switch-account button, then posts the
 * finish step 2000 ms later on the main looper. On either path the dialog is dismissed and
 * onFinished is called once, because a button press first cancels the pending finish.
 */
package cc.raltato.yyb.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登录中提示：点“切换账号”结束为 flag 2，否则稍后自行结束为 flag 1
 */
public class YYBloginloadingToast {
    public static final int FLAG_LOGIN = 1;
    public static final int FLAG_SWITCH_ACCOUNT = 2;
    private static final int SHOW_TIME = 2000;

    public interface IShowLoginloadingCallBack {
        void onFinished(int flag, String msg);
    }

    public void Show(Activity activity, String msg, final IShowLoginloadingCallBack callBack) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside touch cannot close it without a callback.
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText("正在登录..." + msg);
        Button button = new Button(activity);
        button.setText("切换账号");
        layout.addView(text);
        layout.addView(button);
        dialog.setContentView(layout);

        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                callBack.onFinished(FLAG_LOGIN, "login");
            }
        };
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed first so the timed finish cannot also report FLAG_LOGIN later.
                handler.removeCallbacks(finish);
                dialog.dismiss();
                callBack.onFinished(FLAG_SWITCH_ACCOUNT, "switch account");
            }
        });
        dialog.show();
        handler.postDelayed(finish, SHOW_TIME);
    }
}
