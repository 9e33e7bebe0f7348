/*
 * Requests the member's collected goods page by page and the invite posters through one shared
 * instance. Each public method stores the caller's callback and then starts the request through
 * getDataTask. The base class's answer hooks, overridden below, run their own handling first and
 * then forward to whichever callback was stored last. Because that field is shared, a second call
 * made before the first answer arrives sends both answers to the second caller.
 */
package com.rennolix.tjp.biyingniao.utils.user.v2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * The logged-in member's collected goods and invite posters (v2).
 */
public class BynUserUtils extends BynBaseApiUtils {
    private static BynUserUtils instance;
    private BynHttpCallback callback;

    private BynUserUtils(Context context) {
        super(context);
    }

    /**
     * The context of the first call builds the single instance; contexts passed later are ignored.
     */
    public static BynUserUtils getInstance(Context context) {
        if (null == instance) {
            instance = new BynUserUtils(context);
        }
        return instance;
    }

    /**
     * 我的收藏: one page, newest first, data is {data:[{mall_id, item_id, ...}], has_next}.
     */
    public synchronized void getUserCollects(int page, @NonNull BynHttpCallback callback) {
        // Must be set before getDataTask so the answer hooks find this caller's callback.
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", String.valueOf(page));
        getDataTask("/api/user/collects", builder);
    }

    /**
     * 邀请海报: data is {posters:[image URL]}.
     */
    public synchronized void getInvitePoster(@NonNull BynHttpCallback callback) {
        this.callback = callback;
        getDataTask("/api/user/invite_poster", null);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        callback.onSuccessCallback(result);
    }

    @Override
    protected void onSuccessCallback(String result, BynBaseModel model) {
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
