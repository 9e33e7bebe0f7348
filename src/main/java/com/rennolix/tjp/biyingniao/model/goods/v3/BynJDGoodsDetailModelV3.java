package com.rennolix.tjp.biyingniao.model.goods.v3;

/**
 * JD detail: adds the link that opens the goods in the JD app.
 */
public class BynJDGoodsDetailModelV3 extends BynGoodsDetailModelV3 {
    /**
     * Key deep_link in the JSON; null when the reply omits it.
     */
    private String deep_link;

    public String getDeep_link() {
        return deep_link;
    }
}
