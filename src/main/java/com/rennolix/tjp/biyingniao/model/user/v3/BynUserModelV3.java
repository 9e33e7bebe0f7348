/*
 * Field for field the same as the v2 BynUserModel, so JSON written from one has the keys the other
 * reads, yet neither type can be assigned to the other.
 */
package com.rennolix.tjp.biyingniao.model.user.v3;

/**
 * The logged-in Biyingniao member, kept by the store while logged in.
 */
public class BynUserModelV3 {
    private int id;
    private String mobile;
    private String nickname;
    private String avatar;
    private String recommend_code;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRecommend_code() {
        return recommend_code;
    }
}
