package com.rennolix.tjp.yunzhong.activity;

import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.yunzhong.config.YzConfig;
import com.rennolix.tjp.yunzhong.fragment.order.YzOrderTypeFragment;
import com.rennolix.tjp.yunzhong.utils.order.YzOrderUtils;

/**
 * 推广订单: the orders of the member's fans, one tab per promote level (一级 fans, 二级 their fans).
 */
public class YzPromoteOrderActivity extends YzOrderActivity {

    @Override
    protected String getPageTitle() {
        return "推广订单";
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{YzConfig.PROMOTE_ORDER_TYPE_LEVEL_1, YzConfig.PROMOTE_ORDER_TYPE_LEVEL_2};
    }

    @Override
    protected BaseFragment buildFragment(int index) {
        // Levels count from 1: tab 0 asks for level 1 (一级), tab 1 for level 2 (二级).
        return withArgument(new LevelFragment(), index + 1);
    }

    /**
     * An order list of every status that asks for the promote level in argument "0".
     */
    public static class LevelFragment extends YzOrderTypeFragment {
        @Override
        public void getOrders() {
            // The level is read from argument "0" on every request, so the fragment must be built
            // through withArgument.
            YzOrderUtils.getInstance(getContext()).getPromoteOrder(getArguments().getInt("0"), page, this);
        }
    }
}
