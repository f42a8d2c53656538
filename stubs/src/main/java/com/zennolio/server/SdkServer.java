/*
 * Serves three form-post paths on localhost: answer parses each URL-encoded request body into a
 * map and passes it to sdk, pay or change. Those handlers read and change the shared in-memory
 * maps under the object's lock, then return a JSON object whose ret is 1 or 0 along with a msg. A
 * test seeds notices, discounts, paid orders and the Alipay pay_do through the public setters, and
 * reads back the reported roles list.
 */
package com.zennolio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stand-in for the SDK's servers (sign-in, notices, role data, orders, pay data, pay queries), on
 * this machine at the manifest's XX_HOST. It keeps everything in memory and takes no money: every
 * order is unpaid unless a test's own call marks it paid.
 */
public class SdkServer {
    public static final int PORT = 18321;

    private final HttpServer http;
    private final Map<String, Integer> users = new HashMap<>();
    private final Map<String, Float> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Map<Float, JsonObject> discounts = new HashMap<>();
    private final JsonArray notices = new JsonArray();
    private String aliPayDo = "alipay_aop";
    /** The role data the game reported, in order. */
    public final List<JsonObject> roles = new CopyOnWriteArrayList<>();

    public SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/sdk", ex -> answer(ex, this::sdk));
        http.createContext("/pay", ex -> answer(ex, this::pay));
        http.createContext("/change", ex -> answer(ex, this::change));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    // What a test may set
    public synchronized void addNotice(String title) {
        JsonObject notice = new JsonObject();
        notice.addProperty("title", title);
        notices.add(notice);
    }

    public synchronized void setDiscount(float price, String label, String afterDiscountMoney) {
        JsonObject discount = new JsonObject();
        discount.addProperty("has_discount", 1);
        discount.addProperty("discount_label", label);
        discount.addProperty("after_discount_money", afterDiscountMoney);
        discounts.put(price, discount);
    }

    public synchronized void markPaid(String orderID) {
        paid.add(orderID);
    }

    public synchronized void setAliPayDo(String payDo) {
        aliPayDo = payDo;
    }

    private synchronized JsonObject sdk(Map<String, String> form) {
        String what = String.valueOf(form.get("do"));
        JsonObject out = ok();
        if (what.equals("login")) {
            int userID = users.computeIfAbsent(form.get("device"), device -> users.size() + 1);
            out.addProperty("userID", userID);
            out.addProperty("username", "xx" + userID);
            out.addProperty("token", UUID.randomUUID().toString());
        } else if (what.equals("pmd")) {
            out.add("data", notices.deepCopy());
        } else if (what.equals("role")) {
            roles.add(JsonParser.parseString(form.get("data")).getAsJsonObject());
        } else {
            return fail("unknown do " + what);
        }
        return out;
    }

    private synchronized JsonObject pay(Map<String, String> form) {
        String what = String.valueOf(form.get("do"));
        String orderID = form.get("oi");
        JsonObject out = ok();
        if (what.equals("order")) {
            float price = JsonParser.parseString(form.get("params")).getAsJsonObject().get("price").getAsFloat();
            orderID = "XX" + (orders.size() + 1);
            orders.put(orderID, price);
            out.addProperty("orderID", orderID);
            if (discounts.containsKey(price)) {
                out.add("discount", discounts.get(price));
            }
        } else if (what.equals("Payquery")) {
            if (!paid.contains(orderID)) {
                return fail("订单未支付");
            }
            out.addProperty("msg", "支付成功");
        } else if (form.containsKey("op")) {
            Float price = orders.get(orderID);
            if (price == null || price != Float.parseFloat(form.get("oiM"))) {
                return fail("订单不存在");
            }
            out.addProperty("data", "http://localhost:" + PORT + "/cashier/" + form.get("op")
                    + "?oi=" + orderID + "&money=" + price);
        } else {
            return fail("unknown do " + what);
        }
        return out;
    }

    private synchronized JsonObject change(Map<String, String> form) {
        JsonObject out = ok();
        out.addProperty("pay_do", aliPayDo);
        return out;
    }

    private static JsonObject ok() {
        return result(1, "");
    }

    private static JsonObject fail(String msg) {
        return result(0, msg);
    }

    private static JsonObject result(int ret, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("ret", ret);
        out.addProperty("msg", msg);
        return out;
    }

    private static void answer(HttpExchange ex, Function<Map<String, String>, JsonObject> handler) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        byte[] out = handler.apply(form).toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
