/*
 * Loads the college's article categories and the articles of one category through the base API
 * helper, forwarding every outcome to the caller's YzHttpCallback. Both requests share one
 * instance and one callback field, each call overwriting it before its data task starts, and each
 * hook runs the base handling first.
 */
package com.rennolix.tjp.yunzhong.utils.college;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * 类用途:商学院文章
 */
public class YzCollegeUtils extends YzBaseApiUtils {
    public static final String COLLEGE_ACTION = "plugin.aggregation-cps.api.college.getArticleList";
    public static final String COLLEGE_CATEGORY_ACTION = "plugin.aggregation-cps.api.college.getCategoryList";

    private static YzCollegeUtils instance;
    /**
     * Latest caller's callback; shared by both request kinds, so overlapping requests on this
     * instance all report to whoever called last.
     */
    private YzHttpCallback callback;

    private YzCollegeUtils(Context context) {
        super(context);
        this.context = context;
    }

    public static YzCollegeUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzCollegeUtils(context);
        }
        return instance;
    }

    /**
     * 分类下的文章
     *
     * @param page 页码，从1开始
     * @param id   文章分类id
     */
    public synchronized void getCollegeInfoById(int page, int id, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // Both numbers go as decimal text form fields, e.g. page 2 of category 7 sends
        // category_id=7 and page=2.
        builder.add("category_id", String.valueOf(id));
        builder.add("page", String.valueOf(page));
        getDataTask(COLLEGE_ACTION, builder);
    }

    /**
     * 文章分类，每类带前几篇文章
     */
    public synchronized void getCollegeCategory(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        // No parameters; an empty form is still passed to the data task.
        getDataTask(COLLEGE_CATEGORY_ACTION, new FormBody.Builder());
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // Base handling runs first, so the caller sees the result after it.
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
