/*
 * Stand-in for the game's server (its HTTP API and its statistics server), for the tests and
 * the example. It is not the real server: an in-process HTTP server on 127.0.0.1 that keeps its
 * state in memory and answers every endpoint the SDK calls, as {"code":0,"msg":"","data":...},
 * or {"code":1,"msg":...} for a request the server would refuse.
 */
package com.zentavo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServerStub {

    /** One endpoint: returns the reply's data (JSONObject, JSONArray or null). */
    public interface Route {
        Object handle(Map<String, String> params) throws Exception;
    }

    /** Thrown by a route to refuse the request with msg. */
    public static class Refused extends Exception {
        public Refused(String msg) {
            super(msg);
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();

    public final CoreApi core;
    public final Red2Api red2;
    public final RedPackApi redPack;

    private GameServerStub() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange);
            }
        });
        core = new CoreApi(this);
        red2 = new Red2Api(this);
        redPack = new RedPackApi(this);
    }

    /** A started stand-in on a free port of 127.0.0.1. */
    public static GameServerStub start() throws Exception {
        GameServerStub stub = new GameServerStub();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port, the address for both the API and the statistics server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The parameters of every request made to path so far, oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    private void answer(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = parse(query);
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            synchronized (this) {
                if (!requests.containsKey(path)) {
                    requests.put(path, new ArrayList<Map<String, String>>());
                }
                requests.get(path).add(params);
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "not found: " + path);
                return;
            }
            JSONObject reply = new JSONObject();
            try {
                Object data;
                synchronized (this) {
                    data = route.handle(params);
                }
                reply.put("code", 0).put("msg", "");
                if (data != null) {
                    reply.put("data", data);
                }
            } catch (Refused refused) {
                reply.put("code", 1).put("msg", refused.getMessage());
            }
            send(exchange, 200, reply.toString());
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }

    /** params.get(key), refusing the request when it is missing or empty. */
    public static String required(Map<String, String> params, String key) throws Refused {
        String value = params.get(key);
        if (value == null || value.isEmpty() || value.equals("null")) {
            throw new Refused("缺少参数 " + key);
        }
        return value;
    }
}
