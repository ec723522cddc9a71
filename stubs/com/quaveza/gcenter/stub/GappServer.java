// Stand-in for the game platform's HTTPS server, which can't be had here. It serves
// game-api.example on 127.0.0.1:443 with the key store that javax.net.ssl.keyStore names, and
// keeps the withdraw accounts in memory by g_token.
package com.quaveza.gcenter.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class GappServer {
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    private HttpsServer server;

    public void start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/x/gapp/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String path = exchange.getRequestURI().getPath().substring("/x/gapp/".length());
        String token = query.getOrDefault("g_token", "");
        Map<String, Object> body = new HashMap<>();
        body.put("code", 0);
        body.put("message", "ok");
        if (path.equals("cheat-check")) {
            body.put("data", Map.of("hit", query.getOrDefault("tuid", "").isEmpty() ? 1 : 0));
        } else if (!path.startsWith("withdraw/")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } else if (token.isEmpty()) {
            body.put("code", 1001);
            body.put("message", "g_token is required");
        } else {
            Map<String, Object> account = accounts.computeIfAbsent(token, t -> new HashMap<>(Map.of("tp_way", 0)));
            if (path.equals("withdraw/bind")) {
                account.put("tp_way", Integer.parseInt(query.getOrDefault("tp_way", "0")));
            } else if (path.equals("withdraw/wx-bind")) {
                account.put("nickname", query.get("nickname"));
                account.put("headimgurl", query.get("headimgurl"));
            } else {
                body.put("data", account);
            }
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
