package com.rennolix.tjp.biyingniao.sp.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.biyingniao.model.user.v3.BynUserModelV3;

/**
 * Process-wide store of the Biyingniao V3 session, in the private preferences file
 * "byn_data_v3", which BynSpImp shares: the token of a login, the member's profile and whether
 * the member has authorised the Pinduoduo union.
 */
public class BynSpImpV3 {

    /**
     * Built once: later getInstance calls ignore their context, so the first caller's preferences
     * stay for the process.
     */
    private static BynSpImpV3 instance = null;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Gson gson;

    private BynSpImpV3(Context context) {
        sp = context.getSharedPreferences("byn_data_v3", Context.MODE_PRIVATE);
        // Every setter reuses this one editor and commits at once, so no edit waits for a later
        // call.
        editor = sp.edit();
        gson = new Gson();
    }

    public static synchronized BynSpImpV3 getInstance(Context context) {
        if (instance == null) {
            instance = new BynSpImpV3(context);
        }
        return instance;
    }

    /**
     * Logout: drops the whole session.
     */
    public void init() {
        // Clears every key in the file, BynSpImp's too, so getToken returns "" and isOauthPdd
        // false.
        editor.clear();
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void setToken(String value) {
        editor.putString("token", value);
        editor.commit();
    }

    /**
     * Null while no member is logged in.
     */
    public BynUserModelV3 getUserModel() {
        // An empty stored string counts as no member.
        if (TextUtils.isEmpty(sp.getString("user_model", ""))) {
            return null;
        } else {
            return gson.fromJson(sp.getString("user_model", ""), BynUserModelV3.class);
        }
    }

    public void setUserModel(BynUserModelV3 userModel) {
        editor.putString("user_model", gson.toJson(userModel));
        editor.commit();
    }

    public boolean isOauthPdd() {
        return sp.getBoolean("oauth_pdd", false);
    }

    public void setOauthPdd(boolean value) {
        editor.putBoolean("oauth_pdd", value);
        editor.commit();
    }
}
