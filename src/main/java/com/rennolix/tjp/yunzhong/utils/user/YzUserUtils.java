/*
 * Sends the member requests of one backend: the member's info, the graphic captcha and SMS code
 * used before an account is closed, fans, income, withdrawal, messages and the invite poster. Each
 * public method stores the caller's callback in the shared singleton. It then builds a form that
 * starts with the stored token, adds its own fields and hands it to one of the base class's send
 * methods under an action name. The base class reports back through the overridden hooks at the
 * bottom, which pass each result to the callback stored last. A request sent before an earlier one
 * has answered therefore takes over that earlier one's answers.
 */
package com.rennolix.tjp.yunzhong.utils.user;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * 类用途:会员信息，以及注销账号时的图形验证码和短信验证
 */
public class YzUserUtils extends YzBaseApiUtils {
    /**
     * Action names passed as the route to the base class's send methods, one for each request
     * method below.
     */
    public static final String USER_INFO_ACTION = "plugin.aggregation-cps.api.member.getMemberInfo";   //会员信息
    public static final String CAPTCHA_ACTION = "home-page.getCaptcha";      //图形验证码
    public static final String SEND_CODE_V2_ACTION = "member.register.sendCodeV2";    //发送短信验证码（带图形验证码）
    public static final String CHECK_CODE_ACTION = "member.register.checkCode";     //校验短信验证码
    public static final String CANCEL_ACTION = "member.cancel.index";     //注销账号
    public static final String FANS_ACTION = "plugin.aggregation-cps.api.member.getFans";   //我的粉丝
    public static final String INCOME_ACTION = "plugin.aggregation-cps.api.member.getIncome";   //收益明细
    public static final String WITHDRAW_ACTION = "plugin.aggregation-cps.api.member.withdraw";   //提现
    public static final String MESSAGE_ACTION = "plugin.aggregation-cps.api.member.getMessage";   //消息
    public static final String POSTER_ACTION = "plugin.aggregation-cps.api.member.getPoster";   //邀请海报

    /**
     * The one instance shared by every caller; it is created on the first getInstance and kept
     * from then on.
     */
    private static YzUserUtils instance;
    /**
     * Callback of the most recent request; each hook below reads it, and it stays null until a
     * request is sent.
     */
    private YzHttpCallback callback;

    private YzUserUtils(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The context of the first call is the one the instance keeps; contexts passed on later calls
     * are ignored.
     */
    public static YzUserUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzUserUtils(context);
        }
        return instance;
    }

    /**
     * The member's token goes with the request as yz_token when one is stored.
     */
    private FormBody.Builder tokenBuilder() {
        FormBody.Builder builder = new FormBody.Builder();
        // A null or empty token adds no field, so a signed-out member's request goes without
        // yz_token rather than with an empty one.
        if (!TextUtils.isEmpty(yzSpImp.getToken())) {
            builder.add("yz_token", yzSpImp.getToken());
        }
        return builder;
    }

    /**
     * 当前登录会员信息
     */
    public synchronized void getUserInfo(@NonNull YzHttpCallback callback) {
        // Stored before sending, so the hooks already hold it when the answer arrives.
        this.callback = callback;
        getDataTask(USER_INFO_ACTION, tokenBuilder());
    }

    /**
     * 图形验证码：captcha.status 为 "0" 时不需要图形验证
     */
    public synchronized void getCaptcha(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        getDataTask(CAPTCHA_ACTION, tokenBuilder());
    }

    /**
     * 发送短信验证码
     *
     * @param mobile  手机号
     * @param captcha 图形验证码（不需要图形验证时为空）
     */
    public synchronized void sendCodeV2(@NonNull String mobile, String captcha, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        builder.add("mobile", mobile);
        // An empty or null captcha leaves the field out, as when getCaptcha reports status "0";
        // any other value is sent as typed.
        if (!TextUtils.isEmpty(captcha)) {
            builder.add("captcha", captcha);
        }
        // Sent as a JSON post, like withdraw, while the reads here use getDataTask.
        postDataTaskByJson(SEND_CODE_V2_ACTION, builder);
    }

    /**
     * 校验短信验证码
     *
     * @param mobile 手机号
     * @param code   短信验证码
     */
    public synchronized void checkCode(@NonNull String mobile, @NonNull String code, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        builder.add("mobile", mobile);
        builder.add("code", code);
        // Goes out with getDataTask, the same send path as the reads; a mobile it accepts is the
        // one cancelAccount later expects.
        getDataTask(CHECK_CODE_ACTION, builder);
    }

    /**
     * 我的粉丝（直接邀请的会员），分页
     */
    public synchronized void getFans(int page, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        // The page is sent as its decimal text, e.g. 2 becomes "2"; there is no range check here,
        // so 0 or a negative page reaches the server as is.
        builder.add("page", String.valueOf(page));
        getDataTask(FANS_ACTION, builder);
    }

    /**
     * 收益明细：已结算佣金和提现，新的在前，分页
     */
    public synchronized void getIncome(int page, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        builder.add("page", String.valueOf(page));
        getDataTask(INCOME_ACTION, builder);
    }

    /**
     * 提现：data 为提现后的 balance_amount
     *
     * @param amount 提现金额（元）
     */
    public synchronized void withdraw(@NonNull String amount, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        builder.add("amount", amount);
        // The caller's amount string is sent unchanged, e.g. "10.50"; it is neither parsed nor
        // rounded before the post.
        postDataTaskByJson(WITHDRAW_ACTION, builder);
    }

    /**
     * 消息列表，分页
     */
    public synchronized void getMessage(int page, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        builder.add("page", String.valueOf(page));
        getDataTask(MESSAGE_ACTION, builder);
    }

    /**
     * 邀请海报：data 为 {posters:[图片地址], width, height}
     */
    public synchronized void getPoster(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        getDataTask(POSTER_ACTION, tokenBuilder());
    }

    /**
     * 注销账号：手机号须已通过 checkCode 验证
     *
     * @param mobile 已验证的手机号
     */
    public synchronized void cancelAccount(@NonNull String mobile, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        builder.add("mobile", mobile);
        // Uses postDataTask, not the JSON post of sendCodeV2 and withdraw.
        postDataTask(CANCEL_ACTION, builder);
    }

    @Override
    protected void onSuccessCallback(String result) {
        // The base class handles the answer first and the caller's callback sees it afterwards;
        // the other four hooks keep the same order.
        super.onSuccessCallback(result);
        callback.onSuccessCallback(result);
    }

    @Override
    protected void onSuccessCallback(String result, YzBaseModel model) {
        super.onSuccessCallback(result, model);
        callback.onSuccessCallback(result, model);
    }

    @Override
    protected void onFailureCallback(int error, String msg) {
        super.onFailureCallback(error, msg);
        callback.onFailureCallback(error, msg);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        callback.onComplete();
    }

    @Override
    protected void onAuthorizationFailureCallback() {
        super.onAuthorizationFailureCallback();
        callback.onAuthorizationFailureCallback();
    }
}
