package com.rennolix.tjp.yunzhong;

import android.content.Context;

import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The member's part of a goods' commission on the Yunzhong channel. The ratios stored at login
 * are fractions, as the shop server gives them: ratio for the member's own buys, agent_ratio for buys through a share.
 */
public class YzUtils {

    /**
     * The commission (fen) scaled by the member ratio; 0 while no ratio is stored.
     */
    public static int getCommission(Context context, int commission) {
        return scale(commission, YzSpImp.getInstance(context).getRatio());
    }

    /**
     * The commission (fen) scaled by the agent ratio; 0 while no ratio is stored.
     */
    public static int getCommissionByShare(Context context, int commission) {
        return scale(commission, YzSpImp.getInstance(context).getAgentRatio());
    }

    private static int scale(int commission, String ratio) {
        try {
            // Example: 999 fen at ratio "0.35" gives 349.65, cut down to 349. BigDecimal avoids
            // float error, and trim accepts padded text.
            return BigDecimal.valueOf(commission).multiply(new BigDecimal(ratio.trim()))
                    .setScale(0, RoundingMode.DOWN).intValue();
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
