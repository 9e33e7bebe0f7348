/*
 * Stand-in for the Yunzhong shop server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the routes the app's Yz utils call, in the server's envelope
 * {result, msg, data}. Its data lives in yz-shop.json beside it (stubs/server-data); every answer
 * is computed from the request and that data. The app finds it through the string resource
 * yz_domain (http://127.0.0.1:18601). Members get a token at login or registration, which the
 * member routes check (yz_token); SMS codes are texted per mobile and purpose and good once, and
 * what a phone or WeChat would show the user is read with lastCode, shownCaptcha and wechatCode.
 * The pictures its data names (posters, avatars, logo, banners, buttons, essays, adverts: *.png)
 * are served as one plain picture each, as the goods stand-in serves its own.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.yunzhong.utils.category.YzCategoriesUtils;
import com.rennolix.tjp.yunzhong.utils.college.YzCollegeUtils;
import com.rennolix.tjp.yunzhong.utils.coupon.YzCouponUtils;
import com.rennolix.tjp.yunzhong.utils.login.YzLogin;
import com.rennolix.tjp.yunzhong.utils.order.YzOrderUtils;
import com.rennolix.tjp.yunzhong.utils.register.YzRegister;
import com.rennolix.tjp.yunzhong.utils.setting.YzSettingUtils;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class YzShopServer {
    private static final int PORT = 18601;

    private static YzShopServer instance;

    /** The shop's data, loaded from yz-shop.json; tests may change it. */
    public final JsonObject data;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    private HttpServer server;
    /** Member id of each token handed out at login and registration. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Unused SMS codes by mobile and purpose; the inbox holds the last code texted to a mobile. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> inbox = new HashMap<>();
    /** WeChat authorisation codes, each good for one login, to the openid they stand for. */
    private final Map<String, String> wechatCodes = new HashMap<>();
    /** The image captcha last shown to each member. */
    private final Map<Integer, String> captchas = new HashMap<>();
    /** Members whose mobile passed the cancellation code check. */
    private final Set<Integer> cancelVerified = new HashSet<>();
    private final Random random = new Random();

    private YzShopServer(JsonObject data) {
        this.data = data;
        routes.put("plugin.aggregation-cps.api.app-version.getVersion", this::appVersion);
        routes.put("plugin.aggregation-cps.api.page-setting.getPageSetting", p -> ok(data.get("page_setting")));
        routes.put("plugin.aggregation-cps.api.page-setting.getDecorate", p -> ok(data.get("decorate")));
        routes.put(YzLogin.LOGIN_ACTION, this::login);
        routes.put(YzRegister.VALIDATE_CODE_ACTION, this::sendCode);
        routes.put(YzRegister.REGISTER_OPTION_ACTION, p -> ok(data.get("invite_setting")));
        routes.put(YzRegister.REGISTER_ACTION, this::register);
        routes.put(YzRegister.FORGET_PASSWORD_ACTION, this::changePassword);
        routes.put(YzUserUtils.USER_INFO_ACTION, this::userInfo);
        routes.put(YzUserUtils.CAPTCHA_ACTION, this::imageCaptcha);
        routes.put(YzUserUtils.SEND_CODE_V2_ACTION, this::sendCancelCode);
        routes.put(YzUserUtils.CHECK_CODE_ACTION, this::checkCancelCode);
        routes.put(YzUserUtils.CANCEL_ACTION, this::cancelAccount);
        routes.put(YzSettingUtils.PAGE_TEXT_ACTION, this::pageText);
        routes.put(YzSettingUtils.PUSH_TOKEN_ACTION, this::pushToken);
        routes.put(YzCategoriesUtils.CATEGORY_ACTION, p -> ok(data.get("categories")));
        routes.put(YzOrderUtils.ORDER_ACTION, this::orders);
        routes.put(YzCollegeUtils.COLLEGE_ACTION, this::essays);
        routes.put(YzCollegeUtils.COLLEGE_CATEGORY_ACTION, this::essayCategories);
        routes.put(YzCouponUtils.PLACE_ORDER_ACTION, this::placeCouponOrder);
        routes.put(YzCouponUtils.COUPON_ORDER_ACTION, this::couponOrders);
        routes.put(YzOrderUtils.PROMOTE_ORDER_ACTION, this::promoteOrders);
        routes.put(YzUserUtils.FANS_ACTION, this::fans);
        routes.put(YzUserUtils.INCOME_ACTION, this::income);
        routes.put(YzUserUtils.WITHDRAW_ACTION, this::withdraw);
        routes.put(YzUserUtils.MESSAGE_ACTION, this::messages);
        routes.put(YzUserUtils.POSTER_ACTION, this::posters);
    }

    /** Back to the data file as it is, with no member logged in and no code sent. */
    public synchronized void reset() {
        for (String key : new ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        load("standin/yz-shop.json").entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        tokens.clear();
        codes.clear();
        inbox.clear();
        wechatCodes.clear();
        captchas.clear();
        cancelVerified.clear();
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
        if (exchange.getRequestURI().getPath().endsWith(".png")) {
            BynGoodsServer.picture(exchange);
            return;
        }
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
            try {
                JsonObject reply;
                synchronized (this) {
                    reply = route.apply(params);
                }
                answer = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                status = 500;
                answer = "server error".getBytes(StandardCharsets.UTF_8);
            }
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

    /** Adds or replaces a route and returns the one it replaced. */
    public Function<Map<String, String>, JsonObject> route(String name, Function<Map<String, String>, JsonObject> answer) {
        return routes.put(name, answer);
    }

    /** The last SMS code texted to the mobile, as its inbox would show it. */
    public synchronized String lastCode(String mobile) {
        return inbox.get(mobile);
    }

    /** The code the image captcha last shown to the token's member reads. */
    public synchronized String shownCaptcha(String token) {
        return captchas.get(tokens.get(token));
    }

    /** What WeChat hands the app after the user with this openid authorises the login. */
    public synchronized String wechatCode(String openid) {
        // With WeChat, the user's phone gets this code from WeChat's own authorisation page, and
        // the shop server trades it with WeChat for the openid. Here the code is a random hex
        // string made on the spot and mapped straight to the openid. It stays good until a login
        // uses it or reset runs, whereas a WeChat code also lapses after a few minutes.
        String code = UUID.randomUUID().toString().replace("-", "");
        wechatCodes.put(code, openid);
        return code;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(1, "成功", data);
    }

    private static JsonObject done(String msg) {
        return reply(1, msg, new JsonObject());
    }

    private static JsonObject fail(String msg) {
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

    private JsonObject find(String key, String value) {
        for (JsonElement m : data.getAsJsonArray("members")) {
            JsonElement field = m.getAsJsonObject().get(key);
            if (value != null && field != null && value.equals(field.getAsString())) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject member(Map<String, String> params) {
        Integer id = tokens.get(params.get("yz_token"));
        return id == null ? null : find("id", String.valueOf(id));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean mobileOk(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private void text(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "/" + purpose, code);
        inbox.put(mobile, code);
    }

    /** A code is good once, for the mobile and purpose it was texted for. */
    private boolean useCode(String mobile, String purpose, String code) {
        return code != null && code.equals(codes.remove(mobile + "/" + purpose));
    }

    private JsonObject session(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member.get("id").getAsInt());
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        for (String key : new String[]{"ratio", "ratio_type", "ratio_name", "agent_ratio"}) {
            t.add(key, member.get(key));
        }
        t.add("download_url", data.get("app_url"));
        t.addProperty("uid", member.get("id").getAsString());
        return t;
    }

    /** type 15 (the CPS app) by WeChat code, or by mobile with a password or a login code. */
    private JsonObject login(Map<String, String> p) {
        if (!"15".equals(p.get("type"))) {
            return fail("登录类型错误");
        }
        JsonObject m;
        if (p.containsKey("weixin_code")) {
            String openid = wechatCodes.remove(p.get("weixin_code"));
            if (openid == null) {
                return fail("微信授权失败，请重新授权");
            }
            m = find("wx_openid", openid);
            if (m == null) {
                return fail("该微信未绑定会员");
            }
        } else {
            m = find("mobile", p.get("mobile"));
            if (m == null) {
                return fail("该手机号未注册");
            }
            if (p.containsKey("password")) {
                if (!p.get("password").equals(m.get("password").getAsString())) {
                    return fail("密码错误");
                }
            } else if (!useCode(p.get("mobile"), "2", p.get("code"))) {
                return fail("验证码错误或已失效");
            }
        }
        return ok(session(m));
    }

    /** type 1 register (mobile not yet a member), 2 login, 3 change password (a member's mobile). */
    private JsonObject sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        String type = p.get("type");
        if (!mobileOk(mobile)) {
            return fail("手机号格式不正确");
        }
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return fail("验证码类型错误");
        }
        if ("1".equals(type) != (find("mobile", mobile) == null)) {
            return fail("1".equals(type) ? "该手机号已注册" : "该手机号未注册");
        }
        text(mobile, type);
        return done("验证码已发送");
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!mobileOk(mobile)) {
            return fail("手机号格式不正确");
        }
        if (find("mobile", mobile) != null) {
            return fail("该手机号已注册");
        }
        String invite = p.getOrDefault("invite_code", "");
        JsonObject inviter = find("recommend_code", invite);
        if (invite.isEmpty() && data.getAsJsonObject("invite_setting").get("is_required").getAsInt() == 1) {
            return fail("请填写邀请码");
        }
        if (!invite.isEmpty() && inviter == null) {
            return fail("邀请码不存在");
        }
        if (!useCode(mobile, "1", p.get("code"))) {
            return fail("验证码错误或已失效");
        }
        JsonArray members = data.getAsJsonArray("members");
        int id = 0;
        for (JsonElement m : members) {
            id = Math.max(id, m.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject m = data.getAsJsonObject("register_defaults").deepCopy();
        m.addProperty("id", ++id);
        m.addProperty("mobile", mobile);
        m.addProperty("password", "");
        m.addProperty("name", mobile.substring(0, 3) + "****" + mobile.substring(7));
        m.addProperty("recommend_code", "YZ" + id);
        m.addProperty("parent_id", inviter == null ? 0 : inviter.get("id").getAsInt());
        members.add(m);
        return ok(session(m));
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject m = find("mobile", p.get("mobile"));
        String password = p.getOrDefault("password", "");
        if (m == null) {
            return fail("该手机号未注册");
        }
        if (password.isEmpty() || !password.equals(p.get("confirm_password"))) {
            return fail(password.isEmpty() ? "请输入新密码" : "两次输入的密码不一致");
        }
        if (!useCode(p.get("mobile"), "3", p.get("code"))) {
            return fail("验证码错误或已失效");
        }
        m.addProperty("password", password);
        return done("密码修改成功");
    }

    private JsonObject userInfo(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        JsonObject user = m.deepCopy();
        user.remove("password");
        user.remove("wx_openid");
        // the fans count is the fans list's length: the members invited by this one
        user.addProperty("fans", fans(m).size());
        return ok(user);
    }

    /** With captcha_open 0 no image check is asked for (status "0"). */
    private JsonObject imageCaptcha(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        JsonObject captcha = new JsonObject();
        if (data.get("captcha_open").getAsInt() == 0) {
            captcha.addProperty("status", "0");
        } else {
            String code = String.format("%04d", random.nextInt(10_000));
            captchas.put(m.get("id").getAsInt(), code);
            captcha.addProperty("status", "1");
            captcha.addProperty("img", "data:image/png;base64," + png(code));
        }
        JsonObject answer = new JsonObject();
        answer.add("captcha", captcha);
        return ok(answer);
    }

    /** The cancellation code goes only to the member's own mobile, after the image captcha. */
    private JsonObject sendCancelCode(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        String shown = captchas.remove(m.get("id").getAsInt());
        if (data.get("captcha_open").getAsInt() != 0 && (shown == null || !shown.equals(p.get("captcha")))) {
            return fail("图形验证码错误");
        }
        if (!m.get("mobile").getAsString().equals(p.get("mobile"))) {
            return fail("请输入当前账号绑定的手机号");
        }
        text(p.get("mobile"), "cancel");
        return done("验证码已发送");
    }

    private JsonObject checkCancelCode(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        if (!m.get("mobile").getAsString().equals(p.get("mobile"))) {
            return fail("请输入当前账号绑定的手机号");
        }
        if (!useCode(p.get("mobile"), "cancel", p.get("code"))) {
            return fail("验证码错误或已失效");
        }
        cancelVerified.add(m.get("id").getAsInt());
        return done("验证成功");
    }

    /** Removes a member whose mobile passed the code check; their tokens stop working. */
    private JsonObject cancelAccount(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        Integer id = m.get("id").getAsInt();
        if (!m.get("mobile").getAsString().equals(p.get("mobile")) || !cancelVerified.remove(id)) {
            return fail("请先验证当前账号绑定的手机号");
        }
        data.getAsJsonArray("members").remove(m);
        tokens.values().removeIf(id::equals);
        return done("账号已注销");
    }

    /** text_type 1 the user agreement, 2 the privacy policy. */
    private JsonObject pageText(Map<String, String> p) {
        JsonObject texts = data.getAsJsonObject("page_texts");
        String type = p.get("text_type");
        return type != null && texts.has(type) ? ok(texts.get(type)) : fail("文本类型错误");
    }

    /** Keeps the device's push token, with the member it belongs to (0 before login). */
    private JsonObject pushToken(Map<String, String> p) {
        String token = p.get("push_token");
        if (token == null || token.isEmpty()) {
            return fail("推送token为空");
        }
        JsonObject m = member(p);
        if (!data.has("push_tokens")) {
            data.add("push_tokens", new JsonArray());
        }
        JsonArray pushTokens = data.getAsJsonArray("push_tokens");
        for (int i = pushTokens.size() - 1; i >= 0; i--) {
            if (token.equals(pushTokens.get(i).getAsJsonObject().get("push_token").getAsString())) {
                pushTokens.remove(i);
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("push_token", token);
        entry.addProperty("platform", p.getOrDefault("platform", ""));
        entry.addProperty("member_id", m == null ? 0 : m.get("id").getAsInt());
        pushTokens.add(entry);
        return ok(entry);
    }

    /** The items of the asked page (from 1) of the list, page_size to a page. */
    private JsonObject page(JsonArray list, Predicate<JsonObject> keep, Map<String, String> p) {
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement e : list) {
            if (keep.test(e.getAsJsonObject())) {
                kept.add(e);
            }
        }
        int size = data.get("page_size").getAsInt();
        int page = Math.max(1, number(p.get("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(kept.size(), page * size); i++) {
            items.add(kept.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", items);
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", Math.max(1, (kept.size() + size - 1) / size));
        answer.addProperty("per_page", size);
        answer.addProperty("total", kept.size());
        return answer;
    }

    /** The member's orders; status 0 all, 1 pending, 2 settled, -1 failed. */
    private JsonObject orders(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        int status = number(p.get("status"), 0);
        if (status < -1 || status > 2) {
            return fail("订单状态错误");
        }
        int id = m.get("id").getAsInt();
        return ok(page(data.getAsJsonArray("orders"), o -> o.get("member_id").getAsInt() == id
                && (status == 0 || o.get("status").getAsInt() == status), p));
    }

    private JsonObject essays(Map<String, String> p) {
        int category = number(p.get("category_id"), 0);
        for (JsonElement c : data.getAsJsonArray("essay_categories")) {
            if (c.getAsJsonObject().get("id").getAsInt() == category) {
                return ok(page(data.getAsJsonArray("essays"), e -> e.get("category_id").getAsInt() == category, p));
            }
        }
        return fail("文章分类不存在");
    }

    /** The essay categories, each with its first page of essays as content. */
    private JsonObject essayCategories(Map<String, String> p) {
        JsonArray categories = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("essay_categories")) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            int id = category.get("id").getAsInt();
            category.add("content", page(data.getAsJsonArray("essays"), e -> e.get("category_id").getAsInt() == id,
                    new HashMap<>()).get("data"));
            categories.add(category);
        }
        return ok(categories);
    }

    /** Makes an unpaid order of the coupon for the member; it is kept under coupon_orders. */
    private JsonObject placeCouponOrder(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        int quantity = number(p.get("quantity"), 0);
        if (quantity < 1) {
            return fail("购买数量错误");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(p.get("sale_price"));
        } catch (RuntimeException e) {
            return fail("商品价格错误");
        }
        if (!data.has("coupon_orders")) {
            data.add("coupon_orders", new JsonArray());
        }
        JsonArray placed = data.getAsJsonArray("coupon_orders");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", placed.size() + 1);
        order.addProperty("order_no", String.format("CP%d%06d", m.get("id").getAsInt(), placed.size() + 1));
        order.addProperty("member_id", m.get("id").getAsInt());
        order.addProperty("recharge_number", p.get("recharge_number"));
        order.addProperty("quantity", quantity);
        order.addProperty("amount", price.multiply(BigDecimal.valueOf(quantity)).toPlainString());
        order.addProperty("status", 0);
        placed.add(order);
        JsonObject answer = new JsonObject();
        answer.add("order_id", order.get("order_id"));
        answer.add("order_no", order.get("order_no"));
        return ok(answer);
    }

    /** The member's coupon orders, newest first. */
    private JsonObject couponOrders(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        JsonArray placed = data.has("coupon_orders") ? data.getAsJsonArray("coupon_orders") : new JsonArray();
        JsonArray newest = new JsonArray();
        for (int i = placed.size() - 1; i >= 0; i--) {
            newest.add(placed.get(i));
        }
        int id = m.get("id").getAsInt();
        return ok(page(newest, o -> o.get("member_id").getAsInt() == id, p));
    }

    /** Orders bought by the member's fans (level 1) or by their fans (level 2). */
    private JsonObject promoteOrders(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        int level = number(p.get("level"), 0);
        if (level != 1 && level != 2) {
            return fail("订单层级错误");
        }
        int id = m.get("id").getAsInt();
        return ok(page(data.getAsJsonArray("orders"), o -> level(o.get("member_id").getAsInt(), id) == level, p));
    }

    /** Invite steps from the buyer up to the member: 1 a fan, 2 a fan's fan, 0 neither. */
    private int level(int buyer, int member) {
        JsonObject b = find("id", String.valueOf(buyer));
        for (int level = 1; level <= 2 && b != null; level++) {
            int parent = b.get("parent_id").getAsInt();
            if (parent == member) {
                return level;
            }
            b = find("id", String.valueOf(parent));
        }
        return 0;
    }

    /** The members who registered with the member's invite code, mobiles masked. */
    private JsonObject fans(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        return ok(page(fans(m), f -> true, p));
    }

    private JsonArray fans(JsonObject m) {
        JsonArray fans = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("parent_id").getAsInt() == m.get("id").getAsInt()) {
                JsonObject fan = new JsonObject();
                for (String key : new String[]{"id", "name", "avatar", "recommend_code"}) {
                    fan.add(key, f.get(key));
                }
                String mobile = f.get("mobile").getAsString();
                fan.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
                fans.add(fan);
            }
        }
        return fans;
    }

    private static JsonObject entry(String title, String amount, JsonElement createdAt) {
        JsonObject e = new JsonObject();
        e.addProperty("title", title);
        e.addProperty("amount", amount);
        e.add("created_at", createdAt);
        return e;
    }

    /** Settled commissions (+) and withdrawals (-) of the member, newest first. */
    private JsonObject income(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        List<JsonObject> log = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("member_id").equals(m.get("id")) && o.get("status").getAsInt() == 2) {
                log.add(entry(o.get("title").getAsString(), "+" + o.get("commission").getAsString(), o.get("created_at")));
            }
        }
        for (JsonElement e : data.getAsJsonArray("withdrawals")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("member_id").equals(m.get("id"))) {
                log.add(entry("提现", "-" + w.get("amount").getAsString(), w.get("created_at")));
            }
        }
        log.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        JsonArray list = new JsonArray();
        log.forEach(list::add);
        return ok(page(list, e -> true, p));
    }

    /** Takes the amount off the balance when the shop allows withdrawing and the balance covers it. */
    private JsonObject withdraw(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        if (data.getAsJsonObject("page_setting").get("is_withdraw").getAsInt() != 1) {
            return fail("提现功能未开启");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get("amount"));
        } catch (RuntimeException e) {
            return fail("请输入正确的提现金额");
        }
        BigDecimal balance = new BigDecimal(m.get("balance_amount").getAsString());
        if (amount.signum() <= 0 || amount.scale() > 2) {
            return fail("请输入正确的提现金额");
        }
        if (amount.compareTo(balance) > 0) {
            return fail("可提现余额不足");
        }
        String left = balance.subtract(amount).setScale(2).toPlainString();
        m.addProperty("balance_amount", left);
        JsonObject w = new JsonObject();
        w.add("member_id", m.get("id"));
        w.addProperty("amount", amount.setScale(2).toPlainString());
        w.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        data.getAsJsonArray("withdrawals").add(w);
        JsonObject answer = new JsonObject();
        answer.addProperty("balance_amount", left);
        return reply(1, "提现申请已提交", answer);
    }

    /** Messages to every member (member_id 0) and to this one, when the shop has messages on. */
    private JsonObject messages(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        if (data.getAsJsonObject("page_setting").get("message_open_state").getAsInt() != 1) {
            return fail("消息功能未开启");
        }
        int id = m.get("id").getAsInt();
        return ok(page(data.getAsJsonArray("messages"), e -> e.get("member_id").getAsInt() == 0 || e.get("member_id").getAsInt() == id, p));
    }

    /** The shop's poster templates, each carrying the member's invite code, and their size. */
    private JsonObject posters(Map<String, String> p) {
        JsonObject m = member(p);
        if (m == null) {
            return fail("请先登录");
        }
        JsonObject poster = data.getAsJsonObject("poster");
        JsonArray urls = new JsonArray();
        for (JsonElement t : poster.getAsJsonArray("templates")) {
            urls.add(t.getAsString() + "?code=" + m.get("recommend_code").getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.add("posters", urls);
        answer.add("width", poster.get("width"));
        answer.add("height", poster.get("height"));
        return ok(answer);
    }

    /** 3x5 dot shapes of the digits 0-9, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    /** The code drawn as a PNG, base64, 6 pixels to a dot. */
    private static String png(String code) {
        BufferedImage image = new BufferedImage(code.length() * 24 + 6, 42, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int digit = (x - 6) / 24, col = (x - 6) % 24 / 6, row = (y - 6) / 6;
                boolean dot = x >= 6 && y >= 6 && col < 3 && row < 5 && digit < code.length()
                        && DIGITS[code.charAt(digit) - '0'].charAt(row * 3 + col) == '1';
                image.setRGB(x, y, dot ? 0x333333 : 0xF2F2F2);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
