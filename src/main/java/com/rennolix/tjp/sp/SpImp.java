/*
 * Keeps app settings in one private SharedPreferences file named "data", reached through a single
 * process-wide instance. Each setter writes one key through a shared editor and commits at once,
 * so the value is on disk before the setter returns. Each getter reads one key with a fixed
 * default.
 */
package com.rennolix.tjp.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.model.UserModel;

public class SpImp {

    /**
     * Built by the first getInstance call and never replaced, so the Context passed on later calls
     * is not used.
     */
    private static SpImp instance = null;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Gson gson;

    private SpImp(Context context) {
        sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // One editor serves all setters. Each setter's put is saved by the commit that follows it
        // in the same method.
        editor = sp.edit();
        gson = new Gson();
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized SpImp getInstance(Context context) {
        if (instance == null) {
            instance = new SpImp(context);
        }
        return instance;
    }

    public void init() {
    }


    /**
     * The user is stored as Gson JSON under user_model. A missing or empty value gives null rather
     * than an empty model.
     */
    public UserModel getUserModel() {
        if (TextUtils.isEmpty(sp.getString("user_model", ""))) {
            return null;
        } else {
            return gson.fromJson(sp.getString("user_model", ""), UserModel.class);
        }
    }

    public void setUserModel(UserModel userModel) {
        editor.putString("user_model", gson.toJson(userModel));
        editor.commit();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void setToken(String token) {
        editor.putString("token", token);
        editor.commit();
    }

    public String getClipboardInfo() {
        return sp.getString("clipboardInfo", "");
    }

    public void setClipboardInfo(String clipboardInfo) {
        editor.putString("clipboardInfo", clipboardInfo);
        editor.commit();
    }

    public String getClipboardInfo2() {
        return sp.getString("clipboardInfo2", "");
    }

    public void setClipboardInfo2(String clipboardInfo2) {
        editor.putString("clipboardInfo2", clipboardInfo2);
        editor.commit();
    }

    /**
     * Returns 0 until a timestamp has been stored.
     */
    public long getClipboardInfoTimestamp() {
        return sp.getLong("clipboardInfoTimestamp", 0);
    }

    public void setClipboardInfoTimestamp(long clipboardInfoTimestamp) {
        editor.putLong("clipboardInfoTimestamp", clipboardInfoTimestamp);
        editor.commit();
    }

    public String getClipboardRecommend() {
        return sp.getString("clipboardRecommend", "");
    }

    public void setClipboardRecommend(String clipboardRecommend) {
        editor.putString("clipboardRecommend", clipboardRecommend);
        editor.commit();
    }

    /**
     * Reads false until setFirstLogin has stored a value, so a fresh install reports false.
     */
    public boolean isFirstLogin() {
        return sp.getBoolean("isFirstLogin", false);
    }

    public void setFirstLogin(boolean isFirstLogin) {
        editor.putBoolean("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    public boolean isUpdateApp() {
        return sp.getBoolean("isUpdateApp", false);
    }

    public void setUpdateApp(boolean isUpdateApp) {
        editor.putBoolean("isUpdateApp", isUpdateApp);
        editor.commit();
    }

    public String getUpdateAppJson() {
        return sp.getString("updateAppJson", "");
    }

    public void setUpdateAppJson(String updateAppJson) {
        editor.putString("updateAppJson", updateAppJson);
        editor.commit();
    }

    public String getXgPushToken() {
        return sp.getString("xgPushToken", "");
    }

    /**
     * MessageReceiver calls this with the token from a successful push registration.
     */
    public void setXgPushToken(String xgPushToken) {
        editor.putString("xgPushToken", xgPushToken);
        editor.commit();
    }
}
