/*
 * Orders live in the private "yyb_pay_orders" preferences, keyed by order id. Each value is a JSON
 * object whose "info" is itself a JSON string and whose "state" is the given int.
 * yybRestoreOrderId resends every stored order through YYBGet.notiServer, and an entry is removed
 * only once the server confirms with code 0.
 */
package cc.raltato.yyb;

import android.content.Context;
import android.content.SharedPreferences;

import cc.dkmproxy.framework.AkSDKConfig;
import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.util.AKLogUtil;
import cc.dkmproxy.framework.utils.x;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地记录未发货的订单，进入游戏时重新通知服务器发货，服务器确认后删除
 */
public class YYBPayManager {

    private static SharedPreferences getOrders(Context context) {
        return context.getSharedPreferences("yyb_pay_orders", Context.MODE_PRIVATE);
    }

    public static void AddYYBPayOrderRecord(Context context, String orderId, String orderInfo, int state) {
        try {
            JSONObject record = new JSONObject();
            record.put("info", orderInfo);
            record.put("state", state);
            // commit writes before returning; a second record with the same order id replaces the
            // first.
            getOrders(context).edit().putString(orderId, record.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void RemoveYYBPayOrderRecord(String orderId) {
        getOrders(x.app()).edit().remove(orderId).commit();
    }

    public static void yybRestoreOrderId() {
        for (Map.Entry<String, ?> entry : getOrders(x.app()).getAll().entrySet()) {
            try {
                // "info" is parsed as a second JSON object. Its "account" is read as an int for
                // the price here and as a string below, so 6 gives 6 and "6". Without "account",
                // JSONException skips this entry and it stays stored.
                JSONObject info = new JSONObject(new JSONObject((String) entry.getValue()).getString("info"));
                AkPayParam param = new AkPayParam(info.optString("cpOrderNo"), "", "",
                        info.getInt("account"), info.optString("extension"));
                param.setOrderID(entry.getKey());
                AKLogUtil.d("yybRestoreOrderId: " + entry.getKey());
                // The record's "state" is not read.
                YYBGet.notiServer(param, AkSDKConfig.sAccount, entry.getKey(), info.optString("uid"),
                        info.getString("account"), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
