// Stand-in for the aggregator's order server, on loopback, orders in memory. POST /order makes an
// order and says what the player's wallet lacks of the price; POST /notify delivers a known order
// when the wallet covers the price. Answers are {"code":0,"msg":...,"data":{...}}.
package cc.dkmproxy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderServer {
    private final HttpServer server;
    private final Map<String, Integer> balances = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private volatile List<String> payChannels;

    public OrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/order", exchange -> answer(exchange, () -> order(form(exchange))));
        server.createContext("/notify", exchange -> answer(exchange, () -> deliver(form(exchange))));
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // A test's own calls: the player's wallet, and the channels that make payType 2.
    public void setBalance(String openId, int balance) {
        balances.put(openId, balance);
    }

    public void setPayChannels(List<String> channels) {
        payChannels = channels;
    }

    private JSONObject order(Map<String, String> form) throws Exception {
        String orderId = "YYB" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        int price = Integer.parseInt(form.get("price"));
        int balance = balances.getOrDefault(form.get("openid"), 0);
        orders.put(orderId, form);
        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        data.put("balance", balance);
        data.put("amount", Math.max(0, price - balance));
        data.put("payType", payChannels == null ? 1 : 2);
        data.put("payChannel", new JSONArray(payChannels == null ? List.of() : payChannels));
        data.put("extension", form.getOrDefault("extension", ""));
        return result(0, "ok", data);
    }

    private synchronized JSONObject deliver(Map<String, String> form) throws Exception {
        Map<String, String> order = orders.get(form.get("order_id"));
        if (order == null) {
            return result(2, "unknown order", null);
        }
        if (order.containsKey("delivered")) {
            return result(0, "delivered", null);
        }
        String openId = order.get("openid");
        int price = Integer.parseInt(order.get("price"));
        int balance = balances.getOrDefault(openId, 0);
        if (balance < price) {
            return result(1, "balance not enough", null);
        }
        balances.put(openId, balance - price);
        order.put("delivered", "1");
        return result(0, "delivered", null);
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private interface Handler {
        JSONObject handle() throws Exception;
    }

    // A request the server can't read gets 400.
    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        byte[] body;
        try {
            body = handler.handle().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
