package com.rennolix.tjp.rennolix.model;

/**
 * One college essay: its cover image and the page it opens.
 */
public class EssayModel {
    private String title;
    private String img_url;
    /**
     * Filled only by deserialization. This is the address opened when the essay is tapped.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }
}
