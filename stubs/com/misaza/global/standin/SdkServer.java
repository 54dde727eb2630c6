/*
 * Answers each request from in-memory state under the instance lock, on a loopback port the system
 * picks, logging its path and parameters first. Unknown paths get a 404 JSON answer, JSON errors a
 * 500, and agreement and MyCard paths a small HTML page. All state is lost when the instance goes.
 */
package com.misaza.global.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the global SDK's server, on the loopback address (the JDK's HTTP server). It keeps
 * in memory the accounts (tourists by device, passwords, third-party registrations and binds),
 * the devices that agreed to the agreements, a goods catalogue with the pay channels each goods
 * offers, the orders and the channel SDK's uploaded events; every answer is computed from the request and that state. Start it,
 * then give url() to the SDK's Config as its server.
 */
public class SdkServer {
    private static final int TOURIST = 3;

    private static class Account {
        final String suid;
        final String uid;
        final String accessToken = UUID.randomUUID().toString();
        final Set<Integer> bound = new LinkedHashSet<>();
        String password;

        Account(String suid) {
            this.suid = suid;
            this.uid = "u" + suid;
        }
    }

    private static class Goods {
        final String name;
        final double price;
        final String currency;
        final int[] payIds;

        Goods(String name, double price, String currency, int[] payIds) {
            this.name = name;
            this.price = price;
            this.currency = currency;
            this.payIds = payIds;
        }
    }

    private static class Order {
        final String number;
        final String goodsId;
        final Goods goods;
        final String cpOrder;
        boolean paid;

        Order(String number, String goodsId, Goods goods, String cpOrder) {
            this.number = number;
            this.goodsId = goodsId;
            this.goods = goods;
            this.cpOrder = cpOrder;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> touristByDevice = new HashMap<>();
    private final Map<String, String> registrations = new HashMap<>();
    private final Set<String> agreedDevices = new LinkedHashSet<>();
    private final Map<String, Goods> catalogue = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** The login options of the init config, as its "control" keys and values. */
    public final Map<String, Integer> control = new LinkedHashMap<>();
    public String helpEmail = "help@game.example";
    public String helpTel = "+1-555-0100";
    /** The channel SDK's uploaded events, oldest first. */
    public final List<String> events = new ArrayList<>();
    /** Each request's path and parameters, oldest first. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    private int nextSuid = 100001;

    public SdkServer() throws IOException {
        for (String key : new String[]{"qk_login", "fb_login", "google_login", "twitter_login", "line_login",
                "uname_login", "ext_login", "show_login_bind", "show_help_dialog", "show_agr"}) {
            control.put(key, 1);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts goods in the catalogue, payable through the given pay ids. */
    public synchronized void addGoods(String goodsId, String name, double price, String currency, int... payIds) {
        catalogue.put(goodsId, new Goods(name, price, currency, payIds));
    }

    public synchronized boolean isPaid(String hgOrderNum) {
        Order order = orders.get(hgOrderNum);
        return order != null && order.paid;
    }

    public synchronized boolean hasAgreed(String deviceId) {
        return agreedDevices.contains(deviceId);
    }

    /** The signature a store gives its purchase data: Base64 of its SHA-256. */
    public static String sign(String data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json";
        String body;
        synchronized (this) {
            Map<String, String> logged = new LinkedHashMap<>(p);
            logged.put("path", path);
            requests.add(logged);
            try {
                if (path.startsWith("/agreement/") || path.startsWith("/mycard/")) {
                    type = "text/html";
                    body = "<html><body>" + path + "</body></html>";
                } else {
                    JSONObject answer = answer(path, p);
                    if (answer == null) {
                        status = 404;
                        answer = new JSONObject().put("code", 404).put("msg", "not found");
                    }
                    body = answer.toString();
                }
            } catch (JSONException e) {
                status = 500;
                body = "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}";
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok");
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private JSONObject login(Account account, int userType, int status) throws JSONException {
        return ok().put("suid", account.suid).put("uid", account.uid).put("accessToken", account.accessToken)
                .put("userType", userType).put("status", status).put("pwdStatus", account.password == null ? 0 : 1);
    }

    private Account newAccount() {
        Account account = new Account(String.valueOf(nextSuid++));
        accounts.put(account.suid, account);
        return account;
    }

    private Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (account.accessToken.equals(token)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        String device = p.getOrDefault("deviceId", "");
        int userType = parseInt(p.get("userType"));
        Account account;
        switch (path) {
            case "/sdk/init":
                JSONObject controlJson = new JSONObject();
                for (Map.Entry<String, Integer> e : control.entrySet()) {
                    controlJson.put(e.getKey(), e.getValue());
                }
                return ok().put("control", controlJson).put("helpInfo", new JSONObject()
                        .put("tel", helpTel).put("email", helpEmail).put("facebook", url() + "/fans")
                        .put("userAgrUrl", url() + "/agreement/user")
                        .put("privacyAgrUrl", url() + "/agreement/privacy")
                        .put("ruleAgrUrl", url() + "/agreement/rule"));
            case "/sdk/agreement":
                agreedDevices.add(device);
                return ok();
            case "/user/tourist":
                account = accounts.get(touristByDevice.get(device));
                if (account == null) {
                    account = newAccount();
                    touristByDevice.put(device, account.suid);
                    return login(account, TOURIST, 1);
                }
                if (!account.bound.isEmpty()) {
                    return error(1, "This guest account is bound; please log in with the bound account");
                }
                return login(account, TOURIST, 0);
            case "/user/suid/login":
            case "/user/account/login":
                account = accounts.get(p.get(path.contains("suid") ? "suid" : "loginName"));
                if (account == null || account.password == null || !account.password.equals(p.get("password"))) {
                    return error(1, "Wrong ID or password");
                }
                return login(account, path.contains("suid") ? 6 : 9, 0);
            case "/user/password":
                account = byToken(p.get("accessToken"));
                if (account == null || p.getOrDefault("password", "").isEmpty()) {
                    return error(2, account == null ? "Please log in first" : "Empty password");
                }
                account.password = p.get("password");
                return ok();
            case "/user/bind/query":
                account = byToken(p.get("accessToken"));
                return account == null ? error(2, "Please log in first")
                        : ok().put("bindState", new JSONArray(account.bound).toString());
            case "/user/third/check":
                return ok().put("regStatus", registrations.containsKey(userType + ":" + p.get("cUid")) ? 1 : 0);
            case "/user/third/login":
                if (userType == TOURIST) {
                    account = byToken(p.get("cToken"));
                    return account == null ? error(1, "Guest login expired") : login(account, TOURIST, 0);
                }
                if (p.getOrDefault("cToken", "").isEmpty() || p.getOrDefault("cUid", "").isEmpty()) {
                    return error(1, "Invalid third-party credentials");
                }
                account = accounts.get(registrations.get(userType + ":" + p.get("cUid")));
                int status = 0;
                if (account == null) {
                    account = newAccount();
                    account.bound.add(userType);
                    registrations.put(userType + ":" + p.get("cUid"), account.suid);
                    status = 1;
                }
                return login(account, userType, status);
            case "/user/third/bind":
                account = byToken(p.get("accessToken"));
                if (account == null) {
                    return error(2, "Please log in first");
                }
                String owner = registrations.get(userType + ":" + p.get("cUid"));
                if (owner != null && !owner.equals(account.suid)) {
                    return error(1, "This account is already bound to another user");
                }
                registrations.put(userType + ":" + p.get("cUid"), account.suid);
                account.bound.add(userType);
                return login(account, userType, 0);
            case "/data/events":
                JSONArray received = new JSONArray(p.getOrDefault("events", "[]"));
                for (int i = 0; i < received.length(); i++) {
                    events.add(received.getString(i));
                }
                return ok().put("received", received.length());
            case "/pay/types":
                Goods goods = catalogue.get(p.get("propId"));
                JSONArray items = new JSONArray();
                if (goods != null) {
                    int propId = new ArrayList<>(catalogue.keySet()).indexOf(p.get("propId")) + 1;
                    for (int payId : goods.payIds) {
                        items.put(new JSONObject().put("payId", payId).put("propId", propId)
                                .put("propName", goods.name).put("goodsId", p.get("propId"))
                                .put("price", goods.price).put("currency", goods.currency).put("showOnWifi", 1));
                    }
                }
                return ok().put("payItems", items);
            case "/pay/notify/hms":
            case "/pay/notify/bazaar":
                Order paid = orders.get(p.get("hgOrderNum"));
                String data = p.getOrDefault("data", "");
                if (paid == null || paid.paid || parseInt(p.get("status")) != 0
                        || !sign(data).equals(p.get("signature")) || !data.contains(paid.number)) {
                    return error(1, "Order verification failed");
                }
                paid.paid = true;
                return ok();
            default:
                if (path.startsWith("/pay/order/")) {
                    return order(path.substring("/pay/order/".length()), p);
                }
                return null;
        }
    }

    private JSONObject order(String store, Map<String, String> p) throws JSONException {
        if (byToken(p.get("accessToken")) == null) {
            return error(2, "Please log in first");
        }
        Goods goods = catalogue.get(p.get("goodsId"));
        if (goods == null) {
            return error(3, "Unknown goods");
        }
        String number = "HG" + (System.currentTimeMillis() % 100000000L) + (orders.size() + 1);
        Order order = new Order(number, p.get("goodsId"), goods, p.get("cpOrder"));
        orders.put(number, order);
        JSONObject answer = ok().put("hgOrderNum", number).put("goodsId", order.goodsId).put("goodsName", goods.name)
                .put("goodsDesc", goods.name + " for " + order.cpOrder).put("amount", goods.price).put("currency", goods.currency);
        if (store.equals("mycard")) {
            String query = "?order=" + number + "&type=" + p.getOrDefault("type", "");
            answer.put("url", url() + "/mycard/pay" + query).put("urlGuard", url() + "/mycard/guard" + query)
                    .put("urlFailed", url() + "/mycard/failed" + query);
        }
        return answer;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
