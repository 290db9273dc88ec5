// Stand-in for the aggregator host framework's customer service page.
package cc.dkmproxy.framework.extend;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AkCustomerAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("客服中心");
        setContentView(text);
    }
}
