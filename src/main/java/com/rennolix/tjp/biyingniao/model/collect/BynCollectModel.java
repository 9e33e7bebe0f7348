/*
 * Read-only: the fields have getters but no setters, so they are filled by reflection.
 */
package com.rennolix.tjp.biyingniao.model.collect;

/**
 * A collected goods: mall_id is the platform id (1 Taobao/Tmall, 2 Pinduoduo, 3 JD).
 */
public class BynCollectModel {
    /**
     * There is no is_tmall flag here, so id 1 cannot pick Tmall over Taobao in
     * BynUtils.getMallName.
     */
    private int mall_id;
    private String item_id;
    private String title;
    private String cover_image;
    private String discount_price;

    public int getMall_id() {
        return mall_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getDiscount_price() {
        return discount_price;
    }
}
