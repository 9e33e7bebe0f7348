/*
 * Read-only holder of a version check reply, filled by JSON field name; with no setters it keeps
 * what the parser wrote, and an absent int key such as is_force leaves 0.
 */
package com.rennolix.tjp.yunzhong.model.app;

/**
 * Newest app version as the shop server reports it.
 */
public class AppVersionModel {
    private int version_code;
    private String version;
    private String size;
    private String log;
    private String download_page_url;
    private int is_force;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public String getLog() {
        return log;
    }

    public String getDownload_page_url() {
        return download_page_url;
    }

    public int getIs_force() {
        return is_force;
    }
}
