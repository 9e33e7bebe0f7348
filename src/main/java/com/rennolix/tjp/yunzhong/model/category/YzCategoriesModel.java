package com.rennolix.tjp.yunzhong.model.category;

import java.io.Serializable;
import java.util.List;

/**
 * One category; target is the jump target as the server sends it (target_type -1 = keyword
 * search).
 */
public class YzCategoriesModel implements Serializable {
    private String title;
    private int need_login;
    private int target_type;
    /**
     * Kept as Object because its shape depends on target_type. For -1 it is read as a YzTargetType
     * carrying the keyword.
     */
    private Object target;
    private List<YzCategoriesModel> child;

    public String getTitle() {
        return title;
    }

    public int getNeed_login() {
        return need_login;
    }

    public int getTarget_type() {
        return target_type;
    }

    public Object getTarget() {
        return target;
    }

    public List<YzCategoriesModel> getChild() {
        return child;
    }
}
