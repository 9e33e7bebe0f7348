/*
 * Wraps one SharedPreferences file behind a lazily built singleton, with a getter and setter per
 * key; each setter writes through the one shared editor and commits at once, so a value is on disk
 * before the setter returns. Member data lives under token, ratio, ratio_type, ratio_name,
 * agent_ratio, app_url and user_model, which init clears together; the remaining keys hold shop
 * settings and flags. The profile is kept as one Gson JSON string that getUserModel parses back on
 * each read.
 */
package com.rennolix.tjp.yunzhong.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;

/**
 * Process-wide store of the Yunzhong channel, in the private preferences file "yz_data": the
 * member's token, ratios and profile, and the shop's page settings.
 */
public class YzSpImp {

    /**
     * Built on the first getInstance call and kept for the process; Context arguments of later
     * calls are ignored.
     */
    private static YzSpImp instance = null;
    private SharedPreferences sp;
    /**
     * One editor shared by every setter; each edit is committed in the same method, so no change
     * is left pending between calls.
     */
    private SharedPreferences.Editor editor;
    private Gson gson;

    private YzSpImp(Context context) {
        sp = context.getSharedPreferences("yz_data", Context.MODE_PRIVATE);
        editor = sp.edit();
        gson = new Gson();
    }

    /**
     * Synchronized so two threads cannot build two stores; the context is used only to open the
     * preferences file.
     */
    public static synchronized YzSpImp getInstance(Context context) {
        if (instance == null) {
            instance = new YzSpImp(context);
        }
        return instance;
    }

    /**
     * Logout: drops what belongs to the member; the shop's page settings stay.
     */
    public void init() {
        // Chained on the shared editor and written by one commit, so the seven keys go together;
        // afterwards getToken returns "" and getUserModel returns null.
        editor.remove("token").remove("ratio").remove("ratio_type").remove("ratio_name")
                .remove("agent_ratio").remove("app_url").remove("user_model");
        editor.commit();
    }

    /**
     * Null while no member is logged in.
     */
    public YzUserModel getUserModel() {
        // A missing key reads as "", which counts as empty, so absent and blank profiles both give
        // null.
        if (TextUtils.isEmpty(sp.getString("user_model", ""))) {
            return null;
        } else {
            // Parses the stored JSON into a new object on each call, so changes to a returned
            // model are not saved until setUserModel is called.
            return gson.fromJson(sp.getString("user_model", ""), YzUserModel.class);
        }
    }

    public void setUserModel(YzUserModel userModel) {
        // Serializes the whole model with Gson, replacing any earlier profile.
        editor.putString("user_model", gson.toJson(userModel));
        editor.commit();
    }

    /**
     * The member's own invite code, from the stored profile.
     */
    public String getRecommendCode() {
        YzUserModel userModel = getUserModel();
        // "" when no profile is stored; a stored profile without recommend_code gives null.
        return userModel == null ? "" : userModel.getRecommend_code();
    }

    public String getToken() {
        // "" means no member token; the request helpers test it with TextUtils.isEmpty before
        // sending yz_token.
        return sp.getString("token", "");
    }

    public void setToken(String value) {
        editor.putString("token", value);
        editor.commit();
    }

    public String getRatio() {
        return sp.getString("ratio", "");
    }

    public void setRatio(String value) {
        editor.putString("ratio", value);
        editor.commit();
    }

    public int getRatioType() {
        // 0 when never set or after init removed it.
        return sp.getInt("ratio_type", 0);
    }

    public void setRatioType(int value) {
        editor.putInt("ratio_type", value);
        editor.commit();
    }

    public String getRatioName() {
        return sp.getString("ratio_name", "");
    }

    public void setRatioName(String value) {
        editor.putString("ratio_name", value);
        editor.commit();
    }

    public String getAgentRatio() {
        return sp.getString("agent_ratio", "");
    }

    public void setAgentRatio(String value) {
        editor.putString("agent_ratio", value);
        editor.commit();
    }

    public String getAppUrl() {
        return sp.getString("app_url", "");
    }

    public void setAppUrl(String value) {
        editor.putString("app_url", value);
        editor.commit();
    }

    public int getMessageOpenState() {
        // Kept by init, like the other shop settings below, since only member keys are removed.
        return sp.getInt("message_open_state", 0);
    }

    public void setMessageOpenState(int value) {
        editor.putInt("message_open_state", value);
        editor.commit();
    }

    public int getMemberCancelStatus() {
        return sp.getInt("member_cancel_status", 0);
    }

    public void setMemberCancelStatus(int value) {
        editor.putInt("member_cancel_status", value);
        editor.commit();
    }

    public String getCpsMenu() {
        return sp.getString("cps_menu", "");
    }

    public void setCpsMenu(String value) {
        editor.putString("cps_menu", value);
        editor.commit();
    }

    public int getDecorateState() {
        return sp.getInt("decorate_state", 0);
    }

    public void setDecorateState(int value) {
        editor.putInt("decorate_state", value);
        editor.commit();
    }

    public void setSearchCoupon(boolean value) {
        editor.putBoolean("search_coupon", value);
        editor.commit();
    }

    public boolean isWithdraw() {
        return sp.getBoolean("withdraw", false);
    }

    public void setWithdraw(boolean value) {
        editor.putBoolean("withdraw", value);
        editor.commit();
    }

    public void setSearchDivType(int value) {
        editor.putInt("search_div_type", value);
        editor.commit();
    }

    public String getDecorateBottomMenu() {
        return sp.getString("decorate_bottom_menu", "");
    }

    public void setDecorateBottomMenu(String value) {
        editor.putString("decorate_bottom_menu", value);
        editor.commit();
    }

    public String getDecorateBottomDefaultColor() {
        return sp.getString("decorate_bottom_default_color", "");
    }

    public void setDecorateBottomDefaultColor(String value) {
        editor.putString("decorate_bottom_default_color", value);
        editor.commit();
    }

    public String getDecorateBottomSelectColor() {
        return sp.getString("decorate_bottom_select_color", "");
    }

    public void setDecorateBottomSelectColor(String value) {
        editor.putString("decorate_bottom_select_color", value);
        editor.commit();
    }

    public void setDecorateIconShow(int value) {
        editor.putInt("decorate_icon_show", value);
        editor.commit();
    }

    public void setDecorateIconLocation(int value) {
        editor.putInt("decorate_icon_location", value);
        editor.commit();
    }

    public void setDecorateMenuType(int value) {
        editor.putInt("decorate_menu_type", value);
        editor.commit();
    }

    public String getDecorateInfo() {
        return sp.getString("decorate_info", "");
    }

    public void setDecorateInfo(String value) {
        editor.putString("decorate_info", value);
        editor.commit();
    }
}
