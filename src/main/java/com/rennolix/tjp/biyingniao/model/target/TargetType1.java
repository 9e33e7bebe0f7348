/*
 * It has setters as well as getters, so a target can be filled in code as well as parsed, and
 * being Serializable it can be passed whole.
 */
package com.rennolix.tjp.biyingniao.model.target;

import java.io.Serializable;

/**
 * 跳转目标：网页（标题、地址）
 */
public class TargetType1 implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
