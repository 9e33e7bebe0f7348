/*
 * Serializable so it can go into a Bundle or Intent extra; imgUrl is its only value.
 */
package com.rennolix.tjp.yunzhong.model.share;

import java.io.Serializable;

/**
 * The image to share.
 */
public class YzShareModel implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
