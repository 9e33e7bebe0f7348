/*
 * Drives the goods-server utils the way the screens call them and checks what reaches each
 * callback. The call helper sends one request with a fresh Answer and runs the main looper until
 * that answer's onComplete, so every test can read the answer as soon as call returns. The tests
 * cover success, server-side failure, missing, unknown or expired tokens, an unknown route, a
 * wrong signature, paging of a keyword search, the SMS password reset, the local search history
 * and the money helpers. Server data changed inside a test is put back in a finally block.
 */
package com.rennolix.tjp.biyingniao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.model.user.v3.BynUserModelV3;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;
import com.rennolix.tjp.biyingniao.utils.category.v3.BynCategoriesUtilsV3;
import com.rennolix.tjp.biyingniao.utils.coupon.v3.BynCouponUtilsV3;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynTaoBaoGoodsUtilsV3;
import com.rennolix.tjp.biyingniao.utils.login.v2.BynLoginUtils;
import com.rennolix.tjp.biyingniao.utils.login.v3.BynLoginUtilsV3;
import com.rennolix.tjp.biyingniao.utils.register.BynRegisterUtils;
import com.rennolix.tjp.biyingniao.utils.user.v2.BynUserUtils;
import com.rennolix.tjp.biyingniao.utils.user.v3.BynUserUtilsV3;
import com.rennolix.tjp.db.SearchHistoryDao;
import com.rennolix.tjp.db.SearchHistoryDaoImp;
import com.rennolix.tjp.utils.TjpUtils;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Byn utils as the screens call them, against the stand-in goods server.
 */
@RunWith(RobolectricTestRunner.class)
public class BynApiTest extends AppTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    /** What one request told its callback. */
    private static class Answer implements BynHttpCallback {
        /**
         * raw holds the whole response body, while data and msg hold the parsed model's fields;
         * msg is also set by a failure.
         */
        String raw;
        String data;
        String msg;
        /**
         * Starts at -1, so a test can tell "no failure reported" from the real failure codes 1,
         * 404 and 1001.
         */
        int failure = -1;
        /**
         * authorization and complete are counters, not flags, so a hook called twice shows up as
         * 2.
         */
        int authorization;
        int complete;

        @Override
        public void onSuccessCallback(String s) {
            raw = s;
        }

        @Override
        public void onSuccessCallback(String s, BynBaseModel model) {
            data = model.data;
            msg = model.msg;
        }

        @Override
        public void onFailureCallback(int code, String m) {
            failure = code;
            msg = m;
        }

        @Override
        public void onAuthorizationFailureCallback() {
            authorization++;
        }

        @Override
        public void onComplete() {
            complete++;
        }
    }

    private static Answer call(Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        // A request that never calls onComplete fails here once await's ten-second limit runs out.
        await(() -> answer.complete > 0);
        return answer;
    }

    /** A base util sending to any route, as a subclass does. */
    private static class AnyRoute extends BynBaseApiUtils {
        private final Answer answer;

        AnyRoute(Context context, Answer answer) {
            super(context);
            this.answer = answer;
        }

        void get(String route) {
            // Null parameters: only the route itself is sent.
            getDataTask(route, null);
        }

        /**
         * Only the failure and completion hooks are passed on to the answer.
         */
        @Override
        protected void onFailureCallback(int code, String msg) {
            answer.onFailureCallback(code, msg);
        }

        @Override
        protected void onComplete() {
            answer.onComplete();
        }
    }

    /** Union login as LoginActivity.bynOutLoginV3 does it: the token goes to the V3 store. */
    private String loginV3(String mobile) {
        Answer login = call(a -> BynLoginUtilsV3.getInstance(context).outLogin(mobile, a));
        // The token is parsed from the answer's data string and stored where the V3 utils read it,
        // so the next V3 request carries it.
        String token = gson.fromJson(login.data, BynTokenModelV3.class).getToken();
        BynSpImpV3.getInstance(context).setToken(token);
        return token;
    }

    @Test
    public void eachAnswerReachesItsCallbackOnce() {
        Answer ok = call(a -> BynCategoriesUtilsV3.getInstance(context).getCategoriesAll(a));
        List<BynCategoryModelV3> categories = gson.fromJson(ok.data, new TypeToken<List<BynCategoryModelV3>>() {}.getType());
        // Categories come back as a tree: a first-level entry's first child has level 2 and points
        // back to that entry through parent_id.
        BynCategoryModelV3 child = categories.get(0).getChildren().get(0);
        assertEquals(categories.get(0).getId(), child.getParent_id());
        assertEquals(2, child.getLevel());
        assertTrue(ok.raw.startsWith("{\"code\":0"));

        // Coupon 999 is not in the server data, so the server answers with code 1 and its message;
        // these reach onFailureCallback, and data stays null.
        Answer missing = call(a -> BynCouponUtilsV3.getInstance(context).getCouponDetail(999, a));
        assertEquals(1, missing.failure);
        assertEquals("卡券不存在", missing.msg);
        assertNull(missing.data);

        // No token is stored yet, so this request goes without one.
        Answer loggedOut = call(a -> BynUserUtils.getInstance(context).getUserCollects(1, a));
        // A well-formed token that the server has never issued.
        BynSpImpV3.getInstance(context).setToken("0123456789abcdef");
        Answer unknown = call(a -> BynUserUtilsV3.getInstance(context).getUserInfo(a));
        // A real token from a union login, which the server is then told to treat as expired.
        bynServer.expire(loginV3("uid-expired"));
        Answer expired = call(a -> BynUserUtils.getInstance(context).getInvitePoster(a));
        // A missing, an unknown and an expired token each end in the authorization hook once and
        // never in the failure hook.
        for (Answer a : Arrays.asList(loggedOut, unknown, expired)) {
            assertEquals(1, a.authorization);
            assertEquals(-1, a.failure);
            assertNull(a.data);
        }

        // An unknown route gets HTTP 404, and that status itself becomes the failure code.
        Answer notFound = call(a -> new AnyRoute(context, a).get("/api/no_such_route"));
        assertEquals(404, notFound.failure);

        // The half-second pause gives any second onComplete time to arrive before the counts are
        // checked.
        settle();
        for (Answer a : Arrays.asList(ok, missing, loggedOut, unknown, expired, notFound)) {
            assertEquals(1, a.complete);
        }
    }

    @Test
    public void requestWithWrongSignIsRefused() {
        String key = context.getString(com.rennolix.tjp.R.string.byn_app_key);
        // The app key is read from the app's resources and its secret from the server's apps
        // table.
        String secret = bynServer.data.getAsJsonObject("apps").get(key).getAsString();
        // With a different secret on the server, the request's sign no longer matches, and the
        // server refuses it with code 1001 and no data.
        bynServer.data.getAsJsonObject("apps").addProperty(key, "another secret");
        try {
            Answer refused = call(a -> BynCategoriesUtilsV3.getInstance(context).getCategoriesAll(a));
            assertEquals(1001, refused.failure);
            assertNull(refused.data);
        } finally {
            bynServer.data.getAsJsonObject("apps").addProperty(key, secret);
        }
    }

    @Test
    public void searchKeepsKeywordAndTaobaoChannelPageByPage() {
        List<BynGoodsModelV3> found = new ArrayList<>();
        boolean more = true;
        for (int page = 1; more; page++) {
            // page changes on each turn, so the lambda gets this effectively final copy.
            int p = page;
            Answer answer = call(a -> BynTaoBaoGoodsUtilsV3.getInstance(context).getGoodsByKeyWord(p, "连衣裙", "price_asc", a));
            BynGoodsDataV3 data = gson.fromJson(answer.data, BynGoodsDataV3.class);
            // The server pages four at a time: six matches come back as 4 and then 2, and has_next
            // turns false on the second page, which ends the loop.
            assertTrue(data.getData().size() <= 4);
            found.addAll(data.getData());
            more = data.isHas_next();
        }
        // the data holds six Taobao/Tmall dresses, and one each on Pinduoduo and JD
        assertEquals(6, found.size());
        for (int i = 0; i < found.size(); i++) {
            // Every result has platform_id 1, and with "price_asc" each discount price is at least
            // the one before it.
            assertEquals(1, found.get(i).getPlatform_id());
            assertTrue(found.get(i).getTitle().contains("连衣裙"));
            if (i > 0) {
                assertTrue(Double.parseDouble(found.get(i - 1).getDiscount_price()) <= Double.parseDouble(found.get(i).getDiscount_price()));
            }
        }
        // A keyword with no match and an empty sort still answer with data, holding an empty list.
        Answer none = call(a -> BynTaoBaoGoodsUtilsV3.getInstance(context).getGoodsByKeyWord(1, "辣条", "", a));
        assertTrue(gson.fromJson(none.data, BynGoodsDataV3.class).getData().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeThenLogsIn() {
        String phone = "13800000001";
        Answer sent = call(a -> BynRegisterUtils.getInstance(context).getPhoneValidateCodeByForgetPassword(phone, a));
        assertEquals("验证码已发送", sent.msg);
        // The code itself is never in the response; the test reads it from the latest message in
        // the server's inbox for the phone.
        assertFalse(sent.raw.matches(".*\\d{6}.*"));
        List<String> inbox = bynServer.inbox(phone);
        Matcher code = Pattern.compile("\\d{6}").matcher(inbox.get(inbox.size() - 1));
        assertTrue(code.find());

        BynLoginUtils login = BynLoginUtils.getInstance(context);
        // A six-digit code that surely differs from the real one: "654321" when the real code is
        // "123456", otherwise "123456". Either way the reset fails with code 1.
        assertEquals(1, call(a -> login.forgetPassword(phone, "123456".equals(code.group()) ? "654321" : "123456", "new-pass", a)).failure);
        assertEquals("密码修改成功", call(a -> login.forgetPassword(phone, code.group(), "new-pass", a)).msg);
        // After the reset, the old password fails.
        assertEquals(1, call(a -> login.phoneLoginByPassword(phone, "tjp123456", a)).failure);

        // LoginPasswordFragment keeps the token in the v2 store, then LoginActivity asks the V3 user info
        Answer in = call(a -> login.phoneLoginByPassword(phone, "new-pass", a));
        // The login token goes to the v2 store, and the V3 user info below is still answered, with
        // the member of id 1.
        BynSpImp.getInstance(context).setToken(gson.fromJson(in.data, BynTokenModel.class).getToken());
        Answer user = call(a -> BynUserUtilsV3.getInstance(context).getUserInfo(a));
        assertEquals(1, gson.fromJson(user.data, BynUserModelV3.class).getId());
    }

    @Test
    public void searchHistoryIsNewestFirstWithoutRepeatsUntilCleared() {
        SearchHistoryDao main = new SearchHistoryDaoImp(context);
        // SearchMainActivity.search: a keyword is stored only when it is not stored yet
        for (String keyWord : new String[]{"连衣裙", "耳机", "连衣裙", "坚果"}) {
            List<String> stored = main.querySearchHistoryByKeyWords(keyWord);
            if (stored == null || stored.size() == 0) {
                main.insertSearchHistory(keyWord);
            }
        }
        // SearchHotFragment reads it with its own dao, and clears the previous list before reloading
        SearchHistoryDao hot = new SearchHistoryDaoImp(context);
        List<String> history = hot.querySearchHistoryList();
        // Newest first: the last new keyword inserted comes back first.
        assertEquals(Arrays.asList("坚果", "耳机", "连衣裙"), history);
        // Clearing the returned list leaves the stored rows, since the next query still returns
        // three.
        history.clear();
        assertEquals(3, hot.querySearchHistoryList().size());
        hot.deleteAll();
        // deleteAll through one dao empties the history for the other dao too.
        assertTrue(hot.querySearchHistoryList().isEmpty());
        assertTrue(main.querySearchHistoryByKeyWords("坚果").isEmpty());
    }

    @Test
    public void moneyAndCouponRulesAsTheListsShowThem() {
        // Cents to yuan with no trailing zeros: 1999 gives "19.99", 150 gives "1.5" and 500 gives
        // "5".
        assertEquals("19.99", BynUtils.changeF2Y(1999));
        assertEquals("1.5", BynUtils.changeF2Y(150));
        assertEquals("5", BynUtils.changeF2Y(500));
        // "0" and null both count as no coupon, while "5" does not.
        assertTrue(BynUtils.isCouponEmpty("0"));
        assertTrue(BynUtils.isCouponEmpty(null));
        assertFalse(BynUtils.isCouponEmpty("5"));

        BynGoodsModelV3 goods = gson.fromJson(call(a -> BynTaoBaoGoodsUtilsV3.getInstance(context)
                .getGoodsByKeyWord(1, "碎花连衣裙", "", a)).data, BynGoodsDataV3.class).getData().get(0);
        // 89.00 less a 20 yuan coupon is 69.00; 20 % of it is 13.80 yuan
        assertEquals("69.00", goods.getDiscount_price());
        // getCommission takes the price text and the rate and returns cents: 69.00 × 20% = 13.80
        // yuan, which is 1380, the same as the server's fl_commission_amount.
        assertEquals(1380, BynUtils.getCommission(goods.getDiscount_price(), goods.getTk_rate()));
        assertEquals(1380, goods.getFl_commission_amount());

        // the Yunzhong channel (byn_login false) shows the member's share of it, as GoodsListAdapter asks
        YzSpImp.getInstance(context).setRatio("0.5");
        YzSpImp.getInstance(context).setAgentRatio("0.8");
        String discount = String.valueOf(goods.getDiscount_price());
        float rate = Float.parseFloat(String.valueOf(goods.getTk_rate()));
        // With ratio 0.5 the member's amount is 690, which is 1380 × 0.5; with agent ratio 0.8 the
        // share amount is 1104, which is 1380 × 0.8.
        assertEquals(690, TjpUtils.getAppCommissionAmount(context, goods.getFl_commission(), goods.getFl_commission_amount(), discount, rate));
        assertEquals(1104, TjpUtils.getAppCommissionAmountByShare(context, goods.getFl_commission(), goods.getFl_commission_amount(), discount, rate));
        // After init the member's amount is 0, so the ratios set above no longer apply.
        YzSpImp.getInstance(context).init();
        assertEquals(0, TjpUtils.getAppCommissionAmount(context, goods.getFl_commission(), goods.getFl_commission_amount(), discount, rate));
    }
}
