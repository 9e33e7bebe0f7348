/*
 * Stand-in for the Yunzhong shop server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the routes the app's Yz utils call, in the server's envelope
 * {result, msg, data}. Its data lives in yz-shop.json beside it (stubs/server-data); every answer
 * is computed from the request and that data. The app finds it through the string resource
 * yz_domain (http://127.0.0.1:18601).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class YzShopServer {
    public static final int PORT = 18601;

    private static YzShopServer instance;

    /** The shop's data, loaded from yz-shop.json; tests may change it. */
    public final JsonObject data;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    private HttpServer server;

    private YzShopServer(JsonObject data) {
        this.data = data;
        routes.put("plugin.aggregation-cps.api.app-version.getVersion", this::appVersion);
        routes.put("plugin.aggregation-cps.api.page-setting.getPageSetting", p -> ok(data.get("page_setting")));
        routes.put("plugin.aggregation-cps.api.page-setting.getDecorate", p -> ok(data.get("decorate")));
    }

    /** Starts the server once per process, on loopback only. */
    public static synchronized YzShopServer start() throws IOException {
        if (instance == null) {
            instance = new YzShopServer(load("standin/yz-shop.json"));
            instance.listen();
        }
        return instance;
    }

    static JsonObject load(String resource) {
        InputStream in = YzShopServer.class.getClassLoader().getResourceAsStream(resource);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void listen() throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            // another copy in this process (a test class loader) already serves the port
            return;
        }
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Function<Map<String, String>, JsonObject> route = routes.get(params.get("route"));
        byte[] answer;
        int status = 200;
        if (route == null) {
            status = 404;
            answer = "no such route".getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject reply;
            synchronized (this) {
                reply = route.apply(params);
            }
            answer = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        synchronized (this) {
            served.merge(String.valueOf(params.get("route")), 1, Integer::sum);
        }
    }

    /** How many answers the route has sent so far. */
    public synchronized int served(String route) {
        return served.getOrDefault(route, 0);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Adds or replaces a route; the Yz utils' later routes register here. */
    public void route(String name, Function<Map<String, String>, JsonObject> answer) {
        routes.put(name, answer);
    }

    public static JsonObject ok(JsonElement data) {
        return reply(1, "成功", data);
    }

    public static JsonObject fail(String msg) {
        return reply(0, msg, new JsonObject());
    }

    private static JsonObject reply(int result, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    /** The newest version published for the package; the app compares its own code with it. */
    private JsonObject appVersion(Map<String, String> params) {
        JsonObject versions = data.getAsJsonObject("app_versions");
        String packageName = params.get("package_name");
        if (packageName == null || !versions.has(packageName)) {
            return fail("未找到该应用");
        }
        return ok(versions.get(packageName));
    }
}
