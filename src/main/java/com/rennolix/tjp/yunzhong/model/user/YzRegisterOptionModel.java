package com.rennolix.tjp.yunzhong.model.user;

/**
 * Registration options: is_invite 0 hides the invite code, is_required 1 makes it mandatory.
 */
public class YzRegisterOptionModel {
    private int is_invite;
    /**
     * Read together with is_invite: a code hidden by is_invite 0 cannot be entered, required or
     * not.
     */
    private int is_required;

    public int getIs_invite() {
        return is_invite;
    }

    public int getIs_required() {
        return is_required;
    }
}
