package com.rennolix.tjp.biyingniao.model.goods.v3;

/**
 * Taobao/Tmall detail: adds the tkl (Taobao share code).
 */
public class BynTBGoodsDetailModelV3 extends BynGoodsDetailModelV3 {
    /**
     * Goes to BynUtils.assembleTkl; null or empty gives no share-code block.
     */
    private String tkl;

    public String getTkl() {
        return tkl;
    }
}
