package com.rennolix.tjp.biyingniao.sp.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.model.user.v2.BynUserModel;

/**
 * Process-wide store of the Biyingniao v2 session: the token of a password login or registration
 * and the member's profile. It is the signed-in member of BynSpImpV3 under its v2 name, so it
 * keeps the same preferences file, and a login through either API counts for both.
 */
public class BynSpImp {

    private static BynSpImp instance = null;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Gson gson;

    private BynSpImp(Context context) {
        // The same file as BynSpImpV3. A different name would split the session between the two
        // APIs.
        sp = context.getSharedPreferences("byn_data_v3", Context.MODE_PRIVATE);
        // One editor shared by every write, and each write commits at once.
        editor = sp.edit();
        gson = new Gson();
    }

    /**
     * synchronized so two threads never build two instances; only the first caller's context is
     * used.
     */
    public static synchronized BynSpImp getInstance(Context context) {
        if (instance == null) {
            instance = new BynSpImp(context);
        }
        return instance;
    }

    /**
     * Logout: drops the whole session.
     */
    public void init() {
        // Clears every key in the shared file, including those written through BynSpImpV3.
        editor.clear();
        editor.commit();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void setToken(String value) {
        editor.putString("token", value);
        // commit writes synchronously on the calling thread; a null value removes the key.
        editor.commit();
    }

    /**
     * Null while no member is logged in.
     */
    public BynUserModel getUserModel() {
        // A missing or empty entry means no member is logged in.
        if (TextUtils.isEmpty(sp.getString("user_model", ""))) {
            return null;
        } else {
            return gson.fromJson(sp.getString("user_model", ""), BynUserModel.class);
        }
    }

    public void setUserModel(BynUserModel userModel) {
        editor.putString("user_model", gson.toJson(userModel));
        editor.commit();
    }

    /**
     * The member's own invite code, from the stored profile.
     */
    public String getRecommendCode() {
        BynUserModel userModel = getUserModel();
        // Still null if the stored profile has no recommend_code.
        return userModel == null ? "" : userModel.getRecommend_code();
    }
}
