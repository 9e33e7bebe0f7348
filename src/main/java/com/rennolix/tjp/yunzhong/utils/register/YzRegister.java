/*
 * Collects the server action names used by YzRegisterUtils for registration, verification codes,
 * password reset and registration options.
 */
package com.rennolix.tjp.yunzhong.utils.register;

public class YzRegister {
    public static final String VALIDATE_CODE_ACTION = "member.register.appSendCode";     //获取验证码接口
    public static final String FORGET_PASSWORD_ACTION = "member.register.changePassword";    //忘记密码接口
    public static final String REGISTER_ACTION = "plugin.aggregation-cps.api.member.register";     //注册接口
    public static final String REGISTER_OPTION_ACTION = "plugin.aggregation-cps.api.page-setting.getInviteCodeSetting";  //注册选项接口
}
