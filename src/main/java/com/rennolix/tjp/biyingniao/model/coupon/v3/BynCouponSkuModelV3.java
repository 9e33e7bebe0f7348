package com.rennolix.tjp.biyingniao.model.coupon.v3;

/**
 * One specification of a coupon. Prices are yuan; status 2 is not on sale; type 1 is a direct
 * recharge (one at a time), 2 is bought directly. Instruction and use notice are HTML.
 */
public class BynCouponSkuModelV3 {
    private int id;
    private String logo;
    private String name;
    /**
     * Prices are yuan as text; parse them with BigDecimal, as BynUtils does, to keep exact cents.
     */
    private String sale_price;
    private String face_price;
    private String cost_price;
    /**
     * instruction and use_notice are HTML, to be rendered as HTML.
     */
    private String instruction;
    private String use_notice;
    private int status;
    private int type;

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getFace_price() {
        return face_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getUse_notice() {
        return use_notice;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
