/*
 * Stand-in for the Biyingniao goods API (open.biyingniao.com), which can't be had here: a small
 * HTTP server on 127.0.0.1 that answers the routes the app's Byn utils call, in the API's
 * envelope {code, msg, data} (code 0 success). Its data lives in byn-goods.json beside it
 * (stubs/server-data); every answer is computed from the request and that data. The app finds it
 * through the string resource byn_server (http://127.0.0.1:18602).
 *
 * Every call must carry the headers app-key, t (seconds) and sign = lower-case hex MD5 of
 * app key + t + app secret, with t near the server's time; else code 1001. Routes of a member
 * read the token in the authorization header: missing 1011, unknown 1012, expired 1013. SMS
 * validate codes go to an inbox tests read (inbox), never into the answer. The images the data
 * names (/img/..., /poster/...) are served as one plain PNG, as their host would serve them, and
 * named on a second port, 18603, over TLS (the app upgrades them to https): its key and
 * certificate for 127.0.0.1 are in tls.p12 beside the data, which the build has the JVM trust.
 *
 * Goods lists take page (1-based) and sort: "" keeps the data's order, otherwise field_direction
 * with field price, sales or commission and direction asc or desc.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BynGoodsServer {
    private static final int PORT = 18602;
    private static final int TLS_PORT = 18603;
    /** A 1 × 1 grey PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOYCQAAmwCarS5ItAAAAABJRU5ErkJggg==";

    private static BynGoodsServer instance;

    /** The API's data, loaded from byn-goods.json; tests may change it. */
    public final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, long[]> sessions = new HashMap<>();
    private final Map<String, List<String>> inbox = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private enum Auth { NONE, OPTIONAL, MEMBER }

    private static class Route {
        final String method;
        final Auth auth;
        final Function<Call, JsonObject> answer;

        Route(String method, Auth auth, Function<Call, JsonObject> answer) {
            this.method = method;
            this.auth = auth;
            this.answer = answer;
        }
    }

    /** One request: its parameters, the member of its token (or null) and this server's address. */
    private static class Call {
        final Map<String, String> params = new HashMap<>();
        JsonObject user;
        String base;

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int num(String name, int otherwise) {
            String value = get(name);
            if (value.isEmpty()) return otherwise;
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("参数错误：" + name);
            }
        }
    }

    private BynGoodsServer(JsonObject data) {
        this.data = data;
        route("GET", "/api/v3/search/suggest", Auth.NONE, this::suggest);
        route("GET", "/api/hot_words", Auth.NONE, c -> ok(hotWords()));
        route("GET", "/api/v3/goods/search", Auth.NONE, this::search);
        route("GET", "/api/v3/goods/category", Auth.NONE, c -> goodsList(c, g -> categoryIds(c.num("category_id", 0)).contains(g.get("category_id").getAsInt())));
        route("GET", "/api/v3/goods/activity", Auth.NONE, c -> goodsList(c, g -> g.get("activity_type").getAsInt() == c.num("activity_type", 0)));
        route("GET", "/api/v3/goods/material", Auth.NONE, c -> goodsList(c, g -> strings(g.getAsJsonArray("material_ids")).contains(c.get("material_id"))));
        route("GET", "/api/v3/goods/detail", Auth.OPTIONAL, this::detail);
        route("GET", "/api/items/recommend", Auth.NONE, this::recommend);
        route("POST", "/api/items/promotion", Auth.MEMBER, this::promotion);
        route("POST", "/api/items/timelist", Auth.NONE, c -> ok(flashSaleTimes()));
        route("POST", "/api/items/flash_sale", Auth.NONE, this::flashSale);
        route("GET", "/api/v3/categories", Auth.NONE, c -> ok(categories(c, data.getAsJsonArray("categories"), 1, 0)));
        route("GET", "/api/v3/coupon/list", Auth.NONE, this::coupons);
        route("GET", "/api/v3/coupon/detail", Auth.NONE, this::coupon);
        route("GET", "/api/v3/user/info", Auth.MEMBER, c -> ok(profile(c)));
        route("GET", "/api/v3/user/is_union_oauth", Auth.MEMBER, this::unionOauth);
        route("GET", "/api/user/collects", Auth.MEMBER, this::collects);
        route("GET", "/api/user/invite_poster", Auth.MEMBER, this::posters);
        route("POST", "/api/auth/login", Auth.NONE, this::passwordLogin);
        route("POST", "/api/auth/union_login", Auth.NONE, this::unionLogin);
        route("POST", "/api/v3/auth/union_login", Auth.NONE, this::unionLogin);
        route("POST", "/api/user/get_validate_code", Auth.NONE, this::validateCode);
        route("POST", "/api/auth/forget_password", Auth.NONE, this::forgetPassword);
        route("POST", "/api/user/register", Auth.NONE, this::register);
    }

    private void route(String method, String path, Auth auth, Function<Call, JsonObject> answer) {
        routes.put(path, new Route(method, auth, answer));
    }

    /** Back to the data file as it is, with no session and no code sent. */
    public synchronized void reset() {
        for (String key : new ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        JsonParser.parseReader(new InputStreamReader(BynGoodsServer.class.getClassLoader().getResourceAsStream("standin/byn-goods.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        sessions.clear();
        inbox.clear();
        codes.clear();
    }

    /** Starts the server once per process, on loopback only. */
    public static synchronized BynGoodsServer start() throws Exception {
        if (instance == null) {
            instance = new BynGoodsServer(JsonParser.parseReader(new InputStreamReader(
                    BynGoodsServer.class.getClassLoader().getResourceAsStream("standin/byn-goods.json"),
                    StandardCharsets.UTF_8)).getAsJsonObject());
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.createContext("/", instance::handle);
                server.start();
                char[] password = "standin".toCharArray();
                KeyStore key = KeyStore.getInstance("PKCS12");
                key.load(BynGoodsServer.class.getClassLoader().getResourceAsStream("standin/tls.p12"), password);
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(key, password);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keys.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                https.createContext("/", instance::handle);
                https.start();
            } catch (BindException e) {
                // another copy in this process (a test class loader) already serves the port
            }
        }
        return instance;
    }

    /** The SMS texts sent to the phone so far, oldest first. */
    public synchronized List<String> inbox(String phone) {
        return new ArrayList<>(inbox.getOrDefault(phone, new ArrayList<>()));
    }

    /** Lets the token's session run out, as time would. */
    public synchronized void expire(String token) {
        sessions.get(token)[1] = System.currentTimeMillis() - 1;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/") || path.startsWith("/poster/")) {
            picture(exchange);
            return;
        }
        Route route = routes.get(path);
        Call call = new Call();
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                call.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, call.params);
        }
        call.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        String answer;
        if (path.equals("/oauth/pdd")) {
            answer = pddOauthPage(call);
        } else if (route == null) {
            status = 404;
            answer = "no such route";
        } else if (!route.method.equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "method not allowed";
        } else {
            JsonObject reply;
            synchronized (this) {
                reply = checkSign(exchange);
                if (reply == null && route.auth != Auth.NONE) {
                    reply = checkToken(exchange.getRequestHeaders().getFirst("authorization"), route.auth, call);
                }
                try {
                    reply = reply != null ? reply : route.answer.apply(call);
                } catch (IllegalArgumentException e) {
                    reply = fail(e.getMessage());
                }
            }
            answer = new GsonBuilder().disableHtmlEscaping().create().toJson(reply);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers with one plain picture, as an image host serves each image it names. */
    static void picture(HttpExchange exchange) throws IOException {
        byte[] png = Base64.getDecoder().decode(PNG);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private JsonObject checkSign(HttpExchange exchange) {
        String appKey = String.valueOf(exchange.getRequestHeaders().getFirst("app-key"));
        String t = String.valueOf(exchange.getRequestHeaders().getFirst("t"));
        JsonElement secret = data.getAsJsonObject("apps").get(appKey);
        try {
            long age = Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(t));
            if (secret != null && age <= data.get("sign_window_seconds").getAsLong()
                    && md5(appKey + t + secret.getAsString()).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                return null;
            }
        } catch (NumberFormatException e) {
            // no time: refused below
        }
        return reply(1001, "签名错误", new JsonObject());
    }

    /** Finds the token's member; null when the call may go on. */
    private JsonObject checkToken(String token, Auth auth, Call call) {
        if (token == null || token.isEmpty()) {
            return auth == Auth.MEMBER ? reply(1011, "请先登录", new JsonObject()) : null;
        }
        long[] session = sessions.get(token);
        if (session == null) {
            return reply(1012, "登录信息无效，请重新登录", new JsonObject());
        }
        if (session[1] < System.currentTimeMillis()) {
            return reply(1013, "登录已过期，请重新登录", new JsonObject());
        }
        call.user = user(u -> u.get("id").getAsLong() == session[0]);
        return null;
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

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement data) {
        return reply(0, "成功", data);
    }

    private static JsonObject ok(String msg) {
        return reply(0, msg, new JsonObject());
    }

    private static JsonObject fail(String msg) {
        return reply(1, msg, new JsonObject());
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return list;
    }

    private static String url(String path) {
        return path.isEmpty() ? "" : "https://127.0.0.1:" + TLS_PORT + path;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    // ---- goods

    private static BigDecimal discount(JsonObject g) {
        return new BigDecimal(g.get("price").getAsString()).subtract(new BigDecimal(g.get("coupon_money").getAsString()));
    }

    /** Commission in fen: price after coupon (yuan) times the rate (percent). */
    private static int commission(JsonObject g) {
        return discount(g).multiply(g.get("tk_rate").getAsBigDecimal()).setScale(0, RoundingMode.DOWN).intValue();
    }

    private JsonObject listItem(Call call, JsonObject g) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"platform_id", "is_tmall", "item_id", "activity_id", "title", "shop_name",
                "price", "coupon_money", "month_sales", "tk_rate"}) {
            item.add(key, g.get(key));
        }
        item.addProperty("cover_image", url(g.get("cover_image").getAsString()));
        item.addProperty("discount_price", discount(g).toPlainString());
        item.addProperty("fl_commission_amount", commission(g));
        item.addProperty("fl_commission", BigDecimal.valueOf(commission(g), 2).toPlainString());
        return item;
    }

    private JsonObject goods(int platformId, String itemId) {
        for (JsonObject g : objects(data.getAsJsonArray("goods"))) {
            if (g.get("platform_id").getAsInt() == platformId && g.get("item_id").getAsString().equals(itemId)) {
                return g;
            }
        }
        throw new IllegalArgumentException("商品不存在");
    }

    private List<JsonObject> select(Call call, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        int platformId = call.num("platform_id", 0);
        for (JsonObject g : objects(data.getAsJsonArray("goods"))) {
            if ((platformId == 0 || g.get("platform_id").getAsInt() == platformId) && filter.test(g)) {
                found.add(g);
            }
        }
        String sort = call.get("sort");
        if (!sort.isEmpty()) {
            String[] parts = sort.split("_");
            Map<String, Function<JsonObject, BigDecimal>> fields = new HashMap<>();
            fields.put("price", BynGoodsServer::discount);
            fields.put("sales", g -> g.get("month_sales").getAsBigDecimal());
            fields.put("commission", g -> BigDecimal.valueOf(commission(g)));
            if (parts.length != 2 || !fields.containsKey(parts[0]) || !parts[1].matches("asc|desc")) {
                throw new IllegalArgumentException("参数错误：sort");
            }
            Comparator<JsonObject> order = Comparator.comparing(fields.get(parts[0]));
            found.sort(parts[1].equals("asc") ? order : order.reversed());
        }
        return found;
    }

    /** One page of the list under the key, with has_next. */
    private JsonObject page(Call call, List<JsonObject> list, String key) {
        int size = data.get("page_size").getAsInt();
        int page = call.num("page", 1);
        if (page < 1) throw new IllegalArgumentException("参数错误：page");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            items.add(list.get(i));
        }
        JsonObject out = new JsonObject();
        out.add(key, items);
        out.addProperty("has_next", page * size < list.size());
        return out;
    }

    private JsonObject goodsList(Call call, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        select(call, filter).forEach(g -> items.add(listItem(call, g)));
        return ok(page(call, items, "data"));
    }

    private JsonObject search(Call call) {
        String keyword = call.get("keyword").toLowerCase();
        for (JsonObject word : objects(data.getAsJsonArray("hot_words"))) {
            if (word.get("title").getAsString().equalsIgnoreCase(keyword)) {
                word.addProperty("searches", word.get("searches").getAsInt() + 1);
            }
        }
        return goodsList(call, g -> g.get("title").getAsString().toLowerCase().contains(keyword));
    }

    private JsonObject detail(Call call) {
        int platformId = call.num("platform_id", 0);
        JsonObject g = goods(platformId, call.get("item_id"));
        JsonObject detail = listItem(call, g);
        JsonArray images = new JsonArray();
        g.getAsJsonArray("images").forEach(i -> images.add(url(i.getAsString())));
        detail.add("images", images);
        String activityId = call.get("activity_id").isEmpty() ? g.get("activity_id").getAsString() : call.get("activity_id");
        detail.addProperty("activity_id", activityId);
        String uid = call.user == null ? "" : call.user.get("id").getAsString();
        detail.addProperty("coupon_click_url", call.base + "/buy?platform_id=" + platformId + "&item_id=" + encode(call.get("item_id"))
                + "&activity_id=" + encode(activityId) + "&uid=" + uid);
        if (platformId == 1) {
            detail.addProperty("tkl", "￥" + md5(call.get("item_id") + "/" + uid).substring(0, 11) + "￥");
        } else if (platformId == 2) {
            detail.addProperty("deep_link", "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + encode(call.get("item_id")) + "&uid=" + uid);
        } else {
            detail.addProperty("deep_link", "openapp.jdmobile://virtual?sku=" + encode(call.get("item_id")) + "&uid=" + uid);
        }
        return ok(detail);
    }

    /** Goods of the same platform and category as the given one. */
    private JsonObject recommend(Call call) {
        JsonObject g = goods(call.num("platform_id", 0), call.get("item_id"));
        JsonArray items = new JsonArray();
        select(call, o -> o != g && o.get("category_id").equals(g.get("category_id"))).forEach(o -> items.add(listItem(call, o)));
        JsonObject out = new JsonObject();
        out.add("items", items);
        return ok(out);
    }

    private JsonObject promotion(Call call) {
        JsonObject g = goods(call.num("platform_id", 0), call.get("item_id"));
        String target = call.get("url").isEmpty() ? call.base + "/buy?platform_id=" + g.get("platform_id") + "&item_id="
                + encode(g.get("item_id").getAsString()) : call.get("url");
        JsonObject out = new JsonObject();
        out.addProperty("promotion_url", call.base + "/p?uid=" + call.user.get("id").getAsString() + "&url=" + encode(target));
        return ok(out);
    }

    /** The day's slots: the latest one begun is on now, earlier ones have begun, later ones are to come. */
    private JsonArray flashSaleTimes() {
        int hour = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).getHour();
        int current = -1;
        for (JsonElement h : data.getAsJsonArray("flash_sale_hours")) {
            if (h.getAsInt() <= hour) current = Math.max(current, h.getAsInt());
        }
        JsonArray times = new JsonArray();
        for (JsonElement h : data.getAsJsonArray("flash_sale_hours")) {
            int slot = h.getAsInt();
            int status = slot == current ? 1 : slot < hour ? 0 : 2;
            JsonObject time = new JsonObject();
            time.addProperty("hour_type", slot);
            time.addProperty("time", String.format("%02d:00", slot));
            time.addProperty("status", status);
            time.addProperty("title", status == 1 ? "抢购中" : status == 0 ? "已开抢" : "即将开抢");
            times.add(time);
        }
        return times;
    }

    private JsonObject flashSale(Call call) {
        int hour = call.num("hour_type", -1);
        if (!strings(data.getAsJsonArray("flash_sale_hours")).contains(String.valueOf(hour))) {
            throw new IllegalArgumentException("场次不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        select(call, g -> g.has("flash_hour") && g.get("flash_hour").getAsInt() == hour).forEach(g -> items.add(listItem(call, g)));
        return ok(page(call, items, "items"));
    }

    // ---- categories, coupons, words

    private JsonArray categories(Call call, JsonArray tree, int level, int parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(tree)) {
            JsonObject category = new JsonObject();
            category.add("id", c.get("id"));
            category.addProperty("level", level);
            category.addProperty("parent_id", parentId);
            category.add("name", c.get("name"));
            category.add("sname", c.get("sname"));
            category.addProperty("icon", url(c.get("icon").getAsString()));
            category.add("children", categories(call, c.has("children") ? c.getAsJsonArray("children") : new JsonArray(),
                    level + 1, c.get("id").getAsInt()));
            out.add(category);
        }
        return out;
    }

    /** The category's id and those of all categories below it. */
    private Set<Integer> categoryIds(int id) {
        Set<Integer> ids = new LinkedHashSet<>();
        collectIds(data.getAsJsonArray("categories"), id, false, ids);
        return ids;
    }

    private void collectIds(JsonArray tree, int id, boolean inside, Set<Integer> ids) {
        for (JsonObject c : objects(tree)) {
            boolean in = inside || c.get("id").getAsInt() == id;
            if (in) ids.add(c.get("id").getAsInt());
            if (c.has("children")) collectIds(c.getAsJsonArray("children"), id, in, ids);
        }
    }

    /** Every coupon with its logo and the lowest sale price of its specifications. */
    private JsonObject coupons(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(data.getAsJsonArray("coupons"))) {
            BigDecimal lowest = null;
            for (JsonObject sku : objects(c.getAsJsonArray("skus"))) {
                BigDecimal price = new BigDecimal(sku.get("sale_price").getAsString());
                lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
            }
            JsonObject out = new JsonObject();
            out.add("id", c.get("id"));
            out.add("name", c.get("name"));
            out.addProperty("logo", url(c.get("logo").getAsString()));
            out.addProperty("sale_price", lowest == null ? "" : lowest.toPlainString());
            list.add(out);
        }
        return ok(list);
    }

    private JsonObject coupon(Call call) {
        int id = call.num("id", 0);
        for (JsonObject c : objects(data.getAsJsonArray("coupons"))) {
            if (c.get("id").getAsInt() == id) {
                JsonObject out = c.deepCopy();
                out.addProperty("logo", url(c.get("logo").getAsString()));
                for (JsonObject sku : objects(out.getAsJsonArray("skus"))) {
                    sku.addProperty("logo", url(sku.get("logo").getAsString()));
                    sku.addProperty("status", sku.remove("stock").getAsInt() > 0 ? 1 : 2);
                }
                return ok(out);
            }
        }
        return fail("卡券不存在");
    }

    private JsonObject hotWords() {
        List<JsonObject> words = objects(data.getAsJsonArray("hot_words"));
        words.sort(Comparator.comparingInt((JsonObject w) -> w.get("searches").getAsInt()).reversed());
        JsonArray titles = new JsonArray();
        words.forEach(w -> {
            JsonObject title = new JsonObject();
            title.add("title", w.get("title"));
            titles.add(title);
        });
        JsonObject out = new JsonObject();
        out.add("hot_search_words", titles);
        return out;
    }

    /** Hot words, then goods titles, that hold the keyword; ten at most. */
    private JsonObject suggest(Call call) {
        String keyword = call.get("keyword").toLowerCase();
        Set<String> words = new LinkedHashSet<>();
        for (JsonElement w : hotWords().getAsJsonArray("hot_search_words")) {
            words.add(w.getAsJsonObject().get("title").getAsString());
        }
        objects(data.getAsJsonArray("goods")).forEach(g -> words.add(g.get("title").getAsString()));
        JsonArray out = new JsonArray();
        words.stream().filter(w -> !keyword.isEmpty() && w.toLowerCase().contains(keyword)).limit(10).forEach(out::add);
        return ok(out);
    }

    // ---- members

    private JsonObject user(Predicate<JsonObject> which) {
        for (JsonObject u : objects(data.getAsJsonArray("users"))) {
            if (which.test(u)) return u;
        }
        return null;
    }

    private JsonObject userByMobile(String mobile) {
        return user(u -> u.get("mobile").getAsString().equals(mobile));
    }

    private JsonObject newUser(String mobile) {
        int id = 0;
        for (JsonObject u : objects(data.getAsJsonArray("users"))) id = Math.max(id, u.get("id").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("mobile", mobile);
        user.addProperty("password", "");
        user.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("avatar", "");
        user.addProperty("recommend_code", String.format("TJP%05d", id + 1));
        user.addProperty("pdd_oauth", false);
        user.add("collects", new JsonArray());
        data.getAsJsonArray("users").add(user);
        return user;
    }

    private JsonObject token(JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b & 0xff));
        sessions.put(token.toString(), new long[]{user.get("id").getAsLong(),
                System.currentTimeMillis() + data.get("token_ttl_seconds").getAsLong() * 1000});
        JsonObject out = new JsonObject();
        out.addProperty("token", token.toString());
        return out;
    }

    private static JsonObject profile(Call call) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "mobile", "nickname", "recommend_code"}) out.add(key, call.user.get(key));
        out.addProperty("avatar", url(call.user.get("avatar").getAsString()));
        return out;
    }

    private JsonObject unionOauth(Call call) {
        if (call.num("platform", 0) != 2) return fail("暂不支持该平台");
        JsonObject info = new JsonObject();
        info.addProperty("mobile_short_url", call.base + "/oauth/pdd?uid=" + call.user.get("id").getAsString());
        JsonObject out = new JsonObject();
        out.add("is_oauth", call.user.get("pdd_oauth"));
        out.add("oauth_url_info", info);
        return ok(out);
    }

    /** The Pinduoduo authorisation page: opening it authorises the member. */
    private String pddOauthPage(Call call) {
        synchronized (this) {
            JsonObject user = user(u -> u.get("id").getAsString().equals(call.get("uid")));
            if (user == null) return "<html><body>用户不存在</body></html>";
            user.addProperty("pdd_oauth", true);
        }
        return "<html><body>拼多多授权成功</body></html>";
    }

    private JsonObject collects(Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : objects(call.user.getAsJsonArray("collects"))) {
            JsonObject g = listItem(call, goods(c.get("mall_id").getAsInt(), c.get("item_id").getAsString()));
            JsonObject item = new JsonObject();
            item.add("mall_id", c.get("mall_id"));
            for (String key : new String[]{"item_id", "title", "cover_image", "discount_price"}) item.add(key, g.get(key));
            items.add(item);
        }
        return ok(page(call, items, "data"));
    }

    private JsonObject posters(Call call) {
        JsonArray posters = new JsonArray();
        for (JsonElement path : data.getAsJsonArray("poster_templates")) {
            posters.add(url(path.getAsString()) + "?code=" + call.user.get("recommend_code").getAsString());
        }
        JsonObject out = new JsonObject();
        out.add("posters", posters);
        return ok(out);
    }

    private JsonObject passwordLogin(Call call) {
        JsonObject user = userByMobile(call.get("phone"));
        if (user == null || call.get("password").isEmpty() || !user.get("password").getAsString().equals(call.get("password"))) {
            return fail("手机号或密码错误");
        }
        return reply(0, "登录成功", token(user));
    }

    /** The partner vouches for the mobile; an unknown one gets an account. */
    private JsonObject unionLogin(Call call) {
        if (call.get("mobile").isEmpty()) return fail("参数错误：mobile");
        JsonObject user = userByMobile(call.get("mobile"));
        return reply(0, "登录成功", token(user != null ? user : newUser(call.get("mobile"))));
    }

    private JsonObject validateCode(Call call) {
        String phone = call.get("phone");
        String type = call.get("type");
        if (!type.matches("forget_password|register")) return fail("参数错误：type");
        if (!phone.matches("1\\d{10}")) return fail("手机号格式错误");
        if (type.equals("forget_password") && userByMobile(phone) == null) return fail("该手机号尚未注册");
        if (type.equals("register") && userByMobile(phone) != null) return fail("该手机号已注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        long ttl = data.get("code_ttl_seconds").getAsLong();
        codes.put(phone + "/" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + ttl * 1000)});
        inbox.computeIfAbsent(phone, p -> new ArrayList<>()).add("【" + data.get("sms_sign").getAsString() + "】您的验证码是"
                + code + "，" + ttl / 60 + "分钟内有效，请勿泄露。");
        return ok("验证码已发送");
    }

    /** Takes the code sent for the phone and purpose; false if wrong or run out. */
    private boolean takeCode(Call call, String type) {
        String[] code = codes.get(call.get("phone") + "/" + type);
        if (code == null || !code[0].equals(call.get("code")) || Long.parseLong(code[1]) < System.currentTimeMillis()) {
            return false;
        }
        codes.remove(call.get("phone") + "/" + type);
        return true;
    }

    private JsonObject forgetPassword(Call call) {
        if (call.get("password").isEmpty()) return fail("请输入密码");
        if (!takeCode(call, "forget_password")) return fail("验证码错误或已过期");
        userByMobile(call.get("phone")).addProperty("password", call.get("password"));
        return ok("密码修改成功");
    }

    private JsonObject register(Call call) {
        if (!takeCode(call, "register")) return fail("验证码错误或已过期");
        if (userByMobile(call.get("phone")) != null) return fail("该手机号已注册");
        return reply(0, "注册成功", token(newUser(call.get("phone"))));
    }
}
