/*
 * Posts form-encoded requests to the order server whose base URL comes from the YYB_ORDER_SERVER
 * platform setting. getOrder posts to "/order" and reports back through Callback. notiServer posts
 * to "/notify" and deletes the stored order record once the server answers code 0. Both start from
 * the shared payParams map and add their own fields. Both run on one static single-thread
 * executor, so requests leave one at a time in submission order. Only getOrder hands a result to
 * the main thread; notiServer just logs.
 */
package cc.raltato.yyb;

import android.os.Handler;
import android.os.Looper;

import cc.dkmproxy.framework.AkSDKConfig;
import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.util.AKLogUtil;
import cc.dkmproxy.framework.util.PlatformConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单服务器：下单与通知发货。网络请求在后台线程，结果回到主线程
 */
public class YYBGet {

    /**
     * One worker serves both calls, so a slow request, up to 5 s to connect plus 10 s to read,
     * holds back the next one.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * getOrder calls one of these on the main thread: onSuccess with the response's "data" object
     * when "code" is 0, Fail with a message otherwise.
     */
    public interface Callback {
        void onSuccess(JSONObject data);

        void Fail(String msg);
    }

    public static void getOrder(String uid, String openType, String openId, String accessToken, String payToken,
                                String pf, String pfKey, AkPayParam param, final Callback callback) {
        // The int price becomes its decimal string, e.g. 6 gives "6".
        final Map<String, String> params = payParams(param, uid, param.getPrice() + "");
        params.put("product_id", param.getProductId());
        params.put("product_name", param.getProductName());
        params.put("opentype", openType);
        params.put("openid", openId);
        // The access token goes out under the name "openkey".
        params.put("openkey", accessToken);
        params.put("pay_token", payToken);
        params.put("pf", pf);
        params.put("pfkey", pfKey);
        // The map is filled on the caller's thread before submission and only read afterwards.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    JSONObject result = post("/order", params);
                    // A missing "code" or "data" throws JSONException, which ends in Fail with the
                    // exception text.
                    if (result.getInt("code") == 0) {
                        final JSONObject data = result.getJSONObject("data");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });
                        return;
                    }
                    // optString gives "" when the server sends no "msg".
                    error = result.optString("msg");
                } catch (IOException | JSONException e) {
                    error = e.toString();
                }
                final String msg = error;
                AKLogUtil.e("getOrder fail: " + msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.Fail(msg);
                    }
                });
            }
        });
    }

    // 通知服务器发货，确认后删除本地记录的订单
    public static void notiServer(AkPayParam param, String account, final String orderId, String uid, String price,
                                  String payChannel) {
        // Here the price comes in as a string, not from param.
        final Map<String, String> params = payParams(param, uid, price);
        params.put("account", account);
        params.put("order_id", orderId);
        params.put("pay_channel", payChannel);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = post("/notify", params);
                    AKLogUtil.d("notiServer " + orderId + ": " + result);
                    // Any other code, or an IO or JSON error, leaves the local record in place, so
                    // the next yybRestoreOrderId sends it again.
                    if (result.getInt("code") == 0) {
                        YYBPayManager.RemoveYYBPayOrderRecord(orderId);
                    }
                } catch (IOException | JSONException e) {
                    AKLogUtil.e("notiServer fail: " + e);
                }
            }
        });
    }

    private static Map<String, String> payParams(AkPayParam param, String uid, String price) {
        // TreeMap keeps keys sorted, so the body lists fields alphabetically; getOrder's body
        // starts with channel_id, then cp_bill.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("game_id", AkSDKConfig.AK_GAMEID);
        params.put("partner_id", AkSDKConfig.AK_PARTNERID);
        params.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
        params.put("uid", uid);
        params.put("cp_bill", param.getCpBill());
        params.put("price", price);
        params.put("extension", param.getExtension());
        return params;
    }

    private static JSONObject post(String path, Map<String, String> params) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        // Keys go out as they are, and values are URL-encoded as UTF-8 with null sent as empty.
        // For example, cp_bill "a b" and price "6" give "cp_bill=a+b&price=6".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        // With the setting empty, the URL is just the path with no protocol, so new URL throws
        // MalformedURLException. That is an IOException, which the callers report.
        String server = PlatformConfig.getInstance().getData("YYB_ORDER_SERVER", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 is raised as an IOException carrying that code, and the
            // body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs on every path, including the error ones.
            conn.disconnect();
        }
    }
}
