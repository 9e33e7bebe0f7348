/*
 * Builds one equal-width TextView tab per title in tabLin. selectTab keeps at most one order
 * fragment visible in mainView: a tab's fragment is created and added the first time that tab is
 * chosen, and later it is only hidden or shown. getPageTitle, getTabTitles and buildFragment are
 * the hooks a subclass overrides for other tabs and lists. setListener walks tabLin's children, so
 * findViewById must have built the tabs before it runs.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.yunzhong.config.YzConfig;
import com.rennolix.tjp.yunzhong.fragment.order.YzOrderTypeFragment;

/**
 * 我的订单: one tab per settlement status, each an order list built when its tab is first chosen
 * (the order util keeps one callback, so only one list asks at a time).
 */
public class YzOrderActivity extends BaseProjectFragmentActivity {
    private LinearLayout tabLin;
    /**
     * Slot i belongs to tab i and stays null until that tab is first chosen.
     */
    private BaseFragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first selectTab hides nothing and is not skipped as a
     * repeat.
     */
    private int current = -1;

    protected String getPageTitle() {
        return "我的订单";
    }

    /**
     * The length of this array sets the number of tabs and the size of the fragments array.
     */
    protected String[] getTabTitles() {
        return new String[]{YzConfig.ORDER_TYPE_ALL, YzConfig.ORDER_TYPE_PENDING_SETTLEMENT,
                YzConfig.ORDER_TYPE_COMPLETE_SETTLED, YzConfig.ORDER_TYPE_FAILURE};
    }

    /**
     * The index must be 0 to 3, matching the four titles; for example, index 2 gives a
     * StatusFragment with ORDER_STATUS_COMPLETE_SETTLEMENT. A subclass that changes the titles
     * must also override this method, or a fifth tab would index past the end of statuses.
     */
    protected BaseFragment buildFragment(int index) {
        int[] statuses = {YzOrderTypeFragment.ORDER_STATUS_ALL, YzOrderTypeFragment.ORDER_STATUS_PENDING_SETTLEMENT,
                YzOrderTypeFragment.ORDER_STATUS_COMPLETE_SETTLEMENT, YzOrderTypeFragment.ORDER_STATUS_FAILURE};
        return withArgument(new StatusFragment(), statuses[index]);
    }

    /**
     * Replaces any arguments with a new Bundle that holds only value under key "0", which is the
     * key both fragment subclasses read.
     */
    protected static BaseFragment withArgument(BaseFragment fragment, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("0", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * YzOrderTypeFragment reads no arguments; this page takes its status from argument "0".
     */
    public static class StatusFragment extends YzOrderTypeFragment {
        @Override
        public void onFragmentCreate() {
            // Requires arguments: a StatusFragment built without withArgument gets null from
            // getArguments and throws here.
            status = getArguments().getInt("0");
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.yz_order_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView(getPageTitle());
        tabLin = findViewById(R.id.tabLin);
        String[] titles = getTabTitles();
        fragments = new BaseFragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row evenly; with four tabs, each takes a quarter.
            tabLin.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Only the first tab's fragment is built now; the others wait until they are tapped.
        selectTab(0);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        for (int i = 0; i < tabLin.getChildCount(); i++) {
            // Each listener captures its own final copy of the index.
            final int index = i;
            tabLin.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    private void selectTab(int index) {
        // Tapping the tab that is already shown does nothing, so its fragment is not added a
        // second time.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // The fragment is built and added in the same transaction that hides the previous one.
            fragments[index] = buildFragment(index);
            transaction.add(R.id.mainView, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // The commit is asynchronous, but current and the tab colours change right away.
        transaction.commit();
        current = index;
        // Every tab is recoloured, so the previous tab loses the accent colour.
        for (int i = 0; i < tabLin.getChildCount(); i++) {
            ((TextView) tabLin.getChildAt(i)).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.colorAccent : R.color.text_color_6));
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
