/*
 * Calls the Yz request utilities with an Answer callback recorder and checks what the server sends
 * back: how success and failure are split, password and SMS login, and paged orders filtered by
 * status. Each request goes through call(), which gives a fresh Answer to a utility and waits
 * until onComplete has fired. login() stores the token in YzSpImp, and later calls in the same
 * test depend on it. Expected values are computed from yzServer.data, and a server route can be
 * swapped during a test and then put back.
 */
package com.rennolix.tjp.yunzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesData;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.order.YzOrderData;
import com.rennolix.tjp.yunzhong.model.order.YzOrderModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.category.YzCategoriesUtils;
import com.rennolix.tjp.yunzhong.utils.college.YzCollegeUtils;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;
import com.rennolix.tjp.yunzhong.utils.order.YzOrderUtils;
import com.rennolix.tjp.yunzhong.utils.register.YzRegisterUtils;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The Yz utils as the app's screens call them, against the stand-in shop server.
 */
@RunWith(RobolectricTestRunner.class)
public class YzApiTest extends AppTestSupport {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    /** What reached each hook of one request. */
    static class Answer implements YzHttpCallback {
        /**
         * raw is set only by the one-argument success hook and data only by the model hook; msg is
         * written by both the model hook and the failure hook, so it holds whichever of them ran
         * last.
         */
        String raw, data, msg;
        /**
         * completes counts onComplete calls, and the first test requires exactly one per request.
         */
        int code, completes;
        boolean failed;

        public void onSuccessCallback(String json) {
            raw = json;
        }

        public void onSuccessCallback(String json, YzBaseModel model) {
            data = model.data;
            msg = model.msg;
        }

        public void onFailureCallback(int code, String msg) {
            failed = true;
            this.code = code;
            this.msg = msg;
        }

        public void onComplete() {
            completes++;
        }

        public void onAuthorizationFailureCallback() {
        }
    }

    /**
     * Returns as soon as completes is above zero, so the fields are filled once the request is
     * done; a second onComplete could still arrive after this returns.
     */
    private static Answer call(Consumer<YzHttpCallback> request) {
        Answer answer = new Answer();
        request.accept(answer);
        await(() -> answer.completes > 0);
        return answer;
    }

    private JsonObject member(int index) {
        return yzServer.data.getAsJsonArray("members").get(index).getAsJsonObject();
    }

    /** Logs in by password and stores the token, as the password login page does. */
    private void login(JsonObject member) {
        Answer answer = call(cb -> YzLoginUtils.getInstance(app).phoneLoginByPassword(
                member.get("mobile").getAsString(), member.get("password").getAsString(), cb));
        // The member's credentials must be accepted, because the token is parsed from the data of
        // the answer.
        YzSpImp.getInstance(app).setToken(gson.fromJson(answer.data, YzTokenModel.class).getToken());
    }

    @Test
    public void resultOneSucceedsAndEverythingElseFailsOnceCompleted() throws Exception {
        Answer ok = call(cb -> YzCategoriesUtils.getInstance(app).getAllCategory(cb));
        assertFalse(ok.failed);
        assertNotNull(ok.raw);
        // The category count parsed from the response must equal the size of the fixture's
        // categories list.
        assertEquals(yzServer.data.getAsJsonObject("categories").getAsJsonArray("list").size(),
                gson.fromJson(ok.data, YzCategoriesData.class).getList().size());

        // no token: the server answers 200 with result 0 and its message
        Answer refusedByServer = call(cb -> YzUserUtils.getInstance(app).getUserInfo(cb));
        assertNotNull(refusedByServer.raw);
        // The server refused the request in its body, not by HTTP status, so raw still arrives
        // while data stays null.
        assertNull(refusedByServer.data);
        assertEquals(0, refusedByServer.code);
        assertEquals("请先登录", refusedByServer.msg);

        // route returns the handler it replaces, and the finally block puts that handler back even
        // if the call throws.
        Function<Map<String, String>, JsonObject> orders = yzServer.route(YzOrderUtils.ORDER_ACTION, p -> {
            throw new IllegalStateException("database down");
        });
        Answer serverError;
        try {
            serverError = call(cb -> YzOrderUtils.getInstance(app).getOrder(0, 1, cb));
        } finally {
            yzServer.route(YzOrderUtils.ORDER_ACTION, orders);
        }
        // An exception in the route handler reaches the callback as code 500 with no raw body.
        assertEquals(500, serverError.code);
        assertNull(serverError.raw);

        int closedPort;
        // Port 0 lets the system pick a free loopback port; the socket closes when the try block
        // ends, so nothing listens there and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Resources resources = app.getResources();
        // Only R.string.yz_domain is overridden, so the college utility aims at the closed port
        // while every other resource comes from the app.
        Context elsewhere = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.yz_domain ? "http://127.0.0.1:" + closedPort : super.getString(id);
                    }
                };
            }
        };
        Answer refusedConnection = call(cb -> YzCollegeUtils.getInstance(elsewhere).getCollegeInfoById(1, 1, cb));
        assertTrue(refusedConnection.failed);
        assertNull(refusedConnection.raw);

        // Lets any late callbacks run before the completion counts are checked, so a duplicate
        // onComplete would be caught.
        settle();
        for (Answer answer : new Answer[]{ok, refusedByServer, serverError, refusedConnection}) {
            assertEquals(1, answer.completes);
        }
    }

    @Test
    public void passwordLoginRefusesWrongPasswordAndItsTokenOpensUserInfo() {
        JsonObject member = member(0);
        String mobile = member.get("mobile").getAsString();
        // Appending "1" makes the password differ from the member's real one.
        Answer wrong = call(cb -> YzLoginUtils.getInstance(app).phoneLoginByPassword(mobile, member.get("password").getAsString() + "1", cb));
        assertEquals("密码错误", wrong.msg);
        assertNull(wrong.data);

        login(member);
        assertFalse(YzSpImp.getInstance(app).getToken().isEmpty());
        Answer info = call(cb -> YzUserUtils.getInstance(app).getUserInfo(cb));
        YzUserModel user = gson.fromJson(info.data, YzUserModel.class);
        assertEquals(member.get("id").getAsInt(), user.getId());
        assertEquals(member.get("name").getAsString(), user.getName());
        assertEquals(member.get("recommend_code").getAsString(), user.getRecommend_code());
    }

    @Test
    public void smsLoginCodeWorksOnce() {
        JsonObject member = member(1);
        String mobile = member.get("mobile").getAsString();
        Answer sent = call(cb -> YzRegisterUtils.getInstance(app).getPhoneValidateCodeByLogin(mobile, cb));
        assertEquals("验证码已发送", sent.msg);
        // Reads the code that the server issued for this mobile.
        String code = yzServer.lastCode(mobile);

        Answer first = call(cb -> YzLoginUtils.getInstance(app).phoneLoginByValidateCode(mobile, code, cb));
        assertEquals(member.get("id").getAsString(), gson.fromJson(first.data, YzTokenModel.class).getUid());
        // Sending the same code a second time must fail, because a login code is accepted only
        // once.
        Answer again = call(cb -> YzLoginUtils.getInstance(app).phoneLoginByValidateCode(mobile, code, cb));
        assertTrue(again.failed);
        assertEquals("验证码错误或已失效", again.msg);
    }

    @Test
    public void ordersComePagedForTheMemberAndStatus() {
        JsonObject member = member(0);
        login(member);
        // YzOrderTypeFragment's statuses: 0 all, 1 pending, 2 settled, -1 failed
        for (int status : new int[]{0, 1, 2, -1}) {
            List<String> expected = new ArrayList<>();
            // Expected ids keep the order of the fixture's orders array; with status 0 every order
            // of this member counts, otherwise only orders whose status matches.
            for (JsonElement e : yzServer.data.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("member_id").equals(member.get("id"))
                        && (status == 0 || order.get("status").getAsInt() == status)) {
                    expected.add(order.get("order_id").getAsString());
                }
            }
            List<String> got = new ArrayList<>();
            // Requests pages from 1 upward until a page comes back empty, so the concatenated ids
            // must match the expected list in the same order.
            for (int page = 1; ; page++) {
                // The lambda needs an effectively final copy of page.
                int asked = page;
                Answer answer = call(cb -> YzOrderUtils.getInstance(app).getOrder(status, asked, cb));
                List<YzOrderModel> orders = gson.fromJson(answer.data, YzOrderData.class).getData();
                if (orders.isEmpty()) {
                    break;
                }
                for (YzOrderModel order : orders) {
                    got.add(order.getOrder_id());
                    if (status != 0) {
                        // When a filter is set, each returned order must carry the requested
                        // status.
                        assertEquals(status, order.getStatus());
                    }
                }
            }
            // The message names the status so a failure shows which filter went wrong.
            assertEquals("status " + status, expected, got);
        }
    }
}
