/*
 * Helpers that choose between the byn and Yz data sources by the byn_login string resource, and
 * turn integer amounts into display text. Prices go through changeF2Y, which divides by 100 and
 * then shows either a yuan sign or the ratio name from YzSpImp.
 */
package com.rennolix.tjp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.yunzhong.YzUtils;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TjpUtils {

    /**
     * Returns a boxed Boolean that is never null.
     */
    public static Boolean isEmptyBynToken(Context context) {
        if (TextUtils.isEmpty(BynSpImpV3.getInstance(context).getToken())) {
            return true;
        }
        return false;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case. Any other text in
     * byn_login, or an empty value, reads as false, so the Yz paths are taken.
     */
    public static Boolean bynLogin(Context context) {
        return Boolean.parseBoolean(context.getString(R.string.byn_login));
    }

    public static String getRecommendCode(Context context) {

        return bynLogin(context) ? BynSpImp.getInstance(context).getRecommendCode() : YzSpImp.getInstance(context).getRecommendCode();
    }

    public static List<String> getChannel(Context context) {
        List<String> channelList = Arrays.asList(context.getResources().getStringArray(R.array.channel));
        if (channelList == null) return new ArrayList<>();
        return channelList;
    }

    public static List<String> getOrderChannel(Context context) {
        List<String> orderList = Arrays.asList(context.getResources().getStringArray(R.array.order_channel));
        if (orderList == null) return new ArrayList<>();
        return orderList;
    }

    public static String getAppUrl(Context context) {
        return bynLogin(context) ? "" : YzSpImp.getInstance(context).getAppUrl();
    }

    /**
     * With byn_login true, the passed commissionAmount is returned unless
     * BynUtils.isCommissionEmpty rejects it. Otherwise BynUtils works out a commission from
     * specialDiscount and bynCommissionRate, that result goes to YzUtils.getCommission, and any
     * value of 0 or below comes back as 0.
     */
    public static int getAppCommissionAmount(Context context, String maxAmount, int commissionAmount, String specialDiscount, float bynCommissionRate) {
        if (bynLogin(context)) {
            if (BynUtils.isCommissionEmpty(maxAmount, commissionAmount)) {
                return 0;
            }
            return commissionAmount;
        } else {

            int yzCommission = YzUtils.getCommission(context, BynUtils.getCommission(specialDiscount, bynCommissionRate));
            if (yzCommission <= 0) {
                return 0;
            } else {
                return yzCommission;
            }
        }
    }

    /**
     * Same as getAppCommissionAmount, except that the Yz branch uses YzUtils.getCommissionByShare.
     */
    public static int getAppCommissionAmountByShare(Context context, String maxAmount, int commissionAmount, String specialDiscount, float bynCommissionRate) {
        if (bynLogin(context)) {
            if (BynUtils.isCommissionEmpty(maxAmount, commissionAmount)) {
                return 0;
            }
            return commissionAmount;
        } else {
            int yzCommission = YzUtils.getCommissionByShare(context, BynUtils.getCommission(specialDiscount, bynCommissionRate));
            if (yzCommission <= 0) {
                return 0;
            } else {
                return yzCommission;
            }
        }
    }

    public static String getAppCommissionTitle(Context context) {
        // A ratio type of 2 gives an empty title, so amounts are then shown with the yuan sign.
        if (YzSpImp.getInstance(context).getRatioType() == 2) {
            return "";
        } else {
            return YzSpImp.getInstance(context).getRatioName();
        }
    }

    public static String changeF2Y(Context context, int price) {
        String ratioName = getAppCommissionTitle(context);
        // Dividing by 100 always ends in at most two decimals, so divide without a rounding mode
        // cannot throw: 1234 becomes 12.34, 5 becomes 0.05 and 100 becomes 1. With an empty ratio
        // name 1234 shows as "¥12.34"; otherwise the ratio name follows the number.
        BigDecimal decimal = BigDecimal.valueOf(price).divide(new BigDecimal(100));
        return TextUtils.isEmpty(ratioName) ? "¥" + decimal.toString() : decimal.toString() + ratioName;
    }

    public static String changeF2Y(Context context, int price,boolean withRatio) {
        BigDecimal decimal = BigDecimal.valueOf(price).divide(new BigDecimal(100));
        // When withRatio is true, this defers to the ratio-aware overload. When it is false, the
        // result always uses the yuan sign.
        return withRatio?changeF2Y(context,price):"¥" + decimal.toString();

    }

    /**
     * Makes the same choice as changeF2Y, but on an amount the caller has already formatted, with
     * no division.
     */
    public static String getAppCommissionTitle(Context context, String amount) {
        String ratioName = getAppCommissionTitle(context);
        return TextUtils.isEmpty(ratioName) ? "¥" + amount : amount + ratioName;
    }
}
