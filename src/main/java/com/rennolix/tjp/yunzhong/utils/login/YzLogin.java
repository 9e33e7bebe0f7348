/*
 * Holds the one server action name that every login request shares.
 */
package com.rennolix.tjp.yunzhong.utils.login;

public class YzLogin {
    /**
     * 登录地址统一为这个
     */
    public static final String LOGIN_ACTION = "member.login.index";
}
