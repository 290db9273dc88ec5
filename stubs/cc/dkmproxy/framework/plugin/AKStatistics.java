// Stand-in for the aggregator host framework's payment statistics: logs them.
package cc.dkmproxy.framework.plugin;

import android.util.Log;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;

public class AKStatistics {
    private static final AKStatistics instance = new AKStatistics();

    public static AKStatistics getInstance() {
        return instance;
    }

    public void setPaymentStart(String orderId, String channel, String currency, int price) {
        Log.i("AKStatistics", "paymentStart " + orderId + " " + channel + " " + price);
    }

    public void setPayment(String orderId, String channel, String currency, int price) {
        Log.i("AKStatistics", "payment " + orderId + " " + channel + " " + price);
    }

    public void setGamePaymentStart(AkRoleParam role, AkPayParam param, String orderId, String channel, String currency,
                                    int price, int coins, String productName, int count) {
        Log.i("AKStatistics", "gamePaymentStart " + orderId + " " + productName);
    }

    public void setGamePayment(AkRoleParam role, AkPayParam param, String orderId, String channel, String currency,
                               int price, int coins, String productName, int count) {
        Log.i("AKStatistics", "gamePayment " + orderId + " " + productName);
    }
}
