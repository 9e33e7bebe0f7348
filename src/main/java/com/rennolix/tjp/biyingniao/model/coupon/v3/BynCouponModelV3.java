package com.rennolix.tjp.biyingniao.model.coupon.v3;

import java.util.List;

/**
 * A card coupon (recharge or voucher) with its specifications.
 */
public class BynCouponModelV3 {
    private int id;
    private String logo;
    /**
     * Null when the reply omits skus; check it before iterating.
     */
    private List<BynCouponSkuModelV3> skus;

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public List<BynCouponSkuModelV3> getSkus() {
        return skus;
    }
}
