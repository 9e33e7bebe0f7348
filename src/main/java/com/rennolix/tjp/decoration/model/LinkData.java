package com.rennolix.tjp.decoration.model;

/**
 * An entry of a module that can be tapped: its picture and where a tap goes, by is_minApp: "1" the
 * H5 link, "2" the WeChat mini program (gh_id, minApp_link), "6" the in-app target (app_data);
 * some modules add their own codes.
 */
public class LinkData {
    private String image;
    /**
     * A code in text, compared as a string. Null or an unknown code makes a tap do nothing in
     * linkCallback.
     */
    private String is_minApp;
    private String h5_link;
    private String gh_id;
    private String minApp_link;
    /**
     * Read only for code "6". Entries with that code must carry it.
     */
    private AppData app_data;

    public String getImage() {
        return image;
    }

    public String getIs_minApp() {
        return is_minApp;
    }

    public String getH5_link() {
        return h5_link;
    }

    public String getGh_id() {
        return gh_id;
    }

    public String getMinApp_link() {
        return minApp_link;
    }

    public AppData getApp_data() {
        return app_data;
    }

    @Override
    public String toString() {
        // app_data is left out.
        return getClass().getSimpleName() + "{image='" + image + "', is_minApp='" + is_minApp
                + "', h5_link='" + h5_link + "', gh_id='" + gh_id + "', minApp_link='" + minApp_link + "'}";
    }
}
