// Stand-in for the aggregator host framework's recharge page: lists the server's channels.
package cc.dkmproxy.framework.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.dkmproxy.framework.bean.AkPayParam;

public class AkRechargeSelectActivity extends Activity {
    private static AkPayParam payParam;

    public static void setAkPayParam(AkPayParam param) {
        payParam = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(payParam.getProductName() + " " + payParam.getPrice());
        layout.addView(title);
        for (String channel : AkPayChannelList.getServerPayList()) {
            TextView item = new TextView(this);
            item.setText(channel);
            layout.addView(item);
        }
        setContentView(layout);
    }
}
