package com.rennolix.tjp.wxapi.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide store, in the private preferences file "wx_data", of the code a WeChat
 * authorization returned (written by WXEntryActivity, taken once by the login screen).
 */
public class WxSpImp {

    private static WxSpImp instance = null;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private WxSpImp(Context context) {
        // The first caller's context decides the preferences for the whole process; later contexts
        // are ignored.
        sp = context.getSharedPreferences("wx_data", Context.MODE_PRIVATE);
        // One editor serves every write; each write commits at once.
        editor = sp.edit();
    }

    public static synchronized WxSpImp getInstance(Context context) {
        if (instance == null) {
            instance = new WxSpImp(context);
        }
        return instance;
    }

    /**
     * Drops the stored code once it has been used.
     */
    public void init() {
        // clear() removes every key in "wx_data", not only the code.
        editor.clear();
        // commit writes synchronously on the caller's thread.
        editor.commit();
    }

    public String getCode() {
        // Returns "" when no code is stored or after init().
        return sp.getString("code", "");
    }

    public void setCode(String value) {
        editor.putString("code", value);
        editor.commit();
    }
}
