package com.rennolix.tjp.biyingniao.model.goods;

/**
 * The member's own promotion link of a goods, put on shared images.
 */
public class BynPromotionModel {
    /**
     * The field name is the JSON key; renaming it stops it being filled.
     */
    private String promotion_url;

    public String getPromotion_url() {
        return promotion_url;
    }
}
