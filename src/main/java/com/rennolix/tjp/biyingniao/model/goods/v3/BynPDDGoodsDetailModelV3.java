package com.rennolix.tjp.biyingniao.model.goods.v3;

/**
 * Pinduoduo detail: adds the link that opens the goods in the Pinduoduo app.
 */
public class BynPDDGoodsDetailModelV3 extends BynGoodsDetailModelV3 {
    /**
     * Key deep_link in the JSON; null when the reply omits it.
     */
    private String deep_link;

    public String getDeep_link() {
        return deep_link;
    }
}
