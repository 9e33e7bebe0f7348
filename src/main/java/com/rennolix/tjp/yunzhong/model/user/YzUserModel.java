/*
 * Member profile and earnings, filled from JSON by field name; YzSpImp stores it as JSON under
 * user_model, and getRecommendCode reads recommend_code from it. Every amount field is a string as
 * the server formats it, so arithmetic needs parsing first; id, fans and is_advertise are ints
 * that stay 0 when absent, and advertise_img_url goes with is_advertise.
 */
package com.rennolix.tjp.yunzhong.model.user;

/**
 * The logged-in shop member; YzSpImp keeps it while logged in.
 */
public class YzUserModel {
    private int id;
    private String name;
    private String avatar;
    private int fans;
    private String recommend_code;
    private String balance_amount;
    private String today_pre_amount;
    private String last_month_settle_amount;
    private String this_month_pre_amount;
    private String last_month_pre_amount;
    private int is_advertise;
    private String advertise_img_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFans() {
        return fans;
    }

    public String getRecommend_code() {
        return recommend_code;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public String getToday_pre_amount() {
        return today_pre_amount;
    }

    public String getLast_month_settle_amount() {
        return last_month_settle_amount;
    }

    public String getThis_month_pre_amount() {
        return this_month_pre_amount;
    }

    public String getLast_month_pre_amount() {
        return last_month_pre_amount;
    }

    public int getIs_advertise() {
        return is_advertise;
    }

    public String getAdvertise_img_url() {
        return advertise_img_url;
    }
}
