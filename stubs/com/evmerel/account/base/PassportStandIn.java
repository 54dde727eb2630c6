package com.evmerel.account.base;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the vivo passport (a sign-in service) on the loopback address, in memory:
 * accounts with their password and token, and the apps each account has granted. Its paths:
 * /account/login (name, password: signs in, the first time creates the account),
 * /account/verify (openid, password: a new token), and /oauth/2.0/authorized, the status request:
 * no client_id gives 400; a token that is not the account's current one, or has outlived
 * tokenLifetimeMillis, gives 300 with state 20002 (verify the password); an app not granted gives
 * 300 with state 4001 (the authorize page), or 202 when authorization is silent; a granted app gets
 * 300 with state 200 and a code or an access token, or an error for another response type.
 */
public class PassportStandIn
{
    private static class Account
    {
        final String password;
        final String openid;
        String token;
        long issued;

        Account(String password, String openid)
        {
            this.password = password;
            this.openid = openid;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byOpenid = new HashMap<>();
    private final Set<String> grants = new HashSet<>();
    /** Each status request's parameters, oldest first. */
    public final List<Map<String, String>> statusRequests = Collections.synchronizedList(new ArrayList<>());
    public volatile long tokenLifetimeMillis = Long.MAX_VALUE;

    public PassportStandIn() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** What vivo.passport.url is set to. */
    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    /** The user grants the app on the authorize page. */
    public synchronized void grant(String openid, String clientId)
    {
        grants.add(openid + " " + clientId);
    }

    private String issue(Account account)
    {
        account.token = UUID.randomUUID().toString();
        account.issued = System.currentTimeMillis();
        return account.token;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> p = parse(readAll(exchange.getRequestBody()));
        int code = 300;
        String body;
        synchronized (this) {
            switch (exchange.getRequestURI().getPath()) {
                case "/account/login": {
                    Account a = byName.get(p.get("name"));
                    if (a == null) {
                        a = new Account(p.get("password"), "oid_" + UUID.randomUUID().toString().substring(0, 8));
                        byName.put(p.get("name"), a);
                        byOpenid.put(a.openid, a);
                    }
                    boolean ok = a.password != null && a.password.equals(p.get("password"));
                    code = ok ? 200 : 401;
                    body = ok ? "{\"openid\":\"" + a.openid + "\",\"vivotoken\":\"" + issue(a) + "\"}"
                            : "{\"error\":\"wrong password\"}";
                    break;
                }
                case "/account/verify": {
                    Account a = byOpenid.get(p.get("openid"));
                    boolean ok = a != null && a.password.equals(p.get("password"));
                    code = ok ? 200 : 401;
                    body = ok ? "{\"vivotoken\":\"" + issue(a) + "\"}" : "{\"error\":\"wrong password\"}";
                    break;
                }
                case "/oauth/2.0/authorized": {
                    statusRequests.add(p);
                    Account a = byOpenid.get(p.get("openid"));
                    String client = p.get("client_id");
                    if (client == null || client.isEmpty()) {
                        code = 400;
                        body = "{\"error\":\"invalid_client\"}";
                    } else if (a == null || !a.token.equals(p.get("vivotoken"))
                            || System.currentTimeMillis() - a.issued >= tokenLifetimeMillis) {
                        body = "{\"state\":\"20002\"}";
                    } else if (!grants.contains(a.openid + " " + client)) {
                        code = "1".equals(p.get("slient_authorized")) ? 202 : 300;
                        body = code == 202 ? "{}" : "{\"state\":\"4001\"}";
                    } else if ("code".equals(p.get("response_type"))) {
                        body = "{\"state\":\"200\",\"code\":\"" + UUID.randomUUID() + "\"}";
                    } else if ("token".equals(p.get("response_type"))) {
                        body = "{\"state\":\"200\",\"access_token\":\"" + UUID.randomUUID() + "\"}";
                    } else {
                        body = "{\"state\":\"200\",\"error\":\"unsupported_response_type\"}";
                    }
                    break;
                }
                default:
                    code = 404;
                    body = "{\"error\":\"not found\"}";
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parse(String form)
    {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
