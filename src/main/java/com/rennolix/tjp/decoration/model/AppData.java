package com.rennolix.tjp.decoration.model;

/**
 * The in-app target of a module entry (app_data, used when is_minApp is "6"): a title, the target
 * type, whether login is needed first (1), and the target itself as parsed JSON.
 */
public class AppData {
    private String title;
    private int target_type;
    /**
     * 1 means the member must log in before the target opens; any other value opens it directly.
     */
    private int need_login;
    /**
     * Passed on as parsed, without conversion.
     */
    private Object target;

    public String getTitle() {
        return title;
    }

    public int getTarget_type() {
        return target_type;
    }

    public int getNeed_login() {
        return need_login;
    }

    public Object getTarget() {
        return target;
    }
}
