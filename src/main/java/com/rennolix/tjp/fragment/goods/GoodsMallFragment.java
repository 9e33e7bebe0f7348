/*
 * Hosts a channel bar child fragment and a ViewPager2 whose pages are goods-list fragments, one
 * page per channel label the bar returns. The search type and value arrive as arguments under keys
 * "0" and "1", and are copied into one Bundle that every page receives. Tapping a channel in the
 * bar reaches channelChange, which moves the pager. Swiping the pager reaches onPageSelected,
 * which moves the bar and records the visible page, so searchValueChange can send new search text
 * to that page. onFragmentCreate must run before findFragmentViewById, which reads the child
 * fragment manager it stores.
 */
package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.fragment.search.SearchChannelFragment;
import com.rennolix.tjp.utils.SoftKeyboardUtil;

import java.util.ArrayList;
import java.util.Objects;

public class GoodsMallFragment extends BaseProjectFragment implements SearchChannelFragment.ChannelChangeCallback{
    private SearchChannelFragment searchChannelFragment;
    /**
     * fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * 事务
     */

    private ViewPager2 viewPager;
    /**
     * Pages in channel order: index i is both pager position i and channel index i in the bar. The
     * adapter reads this list directly, so it must be filled before the adapter is set.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private int searchType;
    private String searchValue;
    /**
     * The same instance goes to every page's setArguments, so all pages see the same search type
     * and value.
     */
    private Bundle bundle = new Bundle();
    /**
     * Set only from onPageSelected, and searchValueChange calls into it, so a page must have been
     * selected first.
     */
    private BaseFragment currentFragment;

    @Override
    public void onFragmentCreate() {
        // Both arguments are read unconditionally, so the caller must supply a Bundle; a missing
        // key gives 0 for the int and null for the string.
        searchType = getArguments().getInt("0");
        searchValue = getArguments().getString("1");
        bundle.putInt("0", searchType);
        bundle.putString("1", searchValue);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        // The bar is looked up in the child fragment manager, so it must be declared inside this
        // fragment's layout, and the callback registration below needs it to be non-null.
        searchChannelFragment = (SearchChannelFragment) fragmentManager
                .findFragmentById(R.id.searchChannelFragment);
        searchChannelFragment.setChannelChangeCallback(this);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void setFragmentListener() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change closes the keyboard; requireNonNull throws if the fragment has
                // no activity at that moment.
                SoftKeyboardUtil.hideSoftKeyboard(Objects.requireNonNull(getActivity()));
                searchChannelFragment.setChannelChange(position);
                setCurrentFragment(mFragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        if (searchChannelFragment != null && mFragments.isEmpty()) {
            // Pages are built only when the channel bar was found, and once per instance, so a
            // recreated view keeps one page per channel. Otherwise mFragments stays empty and the
            // adapter reports zero pages.
            for (String channel : searchChannelFragment.getChannels()) {
                BaseFragment baseFragment = buildChannelFragment(channel);
                baseFragment.setArguments(bundle);
                mFragments.add(baseFragment);
            }
        }
        // The adapter is tied to this fragment, so its pages live in its child fragment manager.
        mAdapter = new MyPagerAdapter(this);
        viewPager.setAdapter(mAdapter);
    }

    /**
     * Hands back the prebuilt pages from mFragments instead of making new ones, so both the page
     * count and each page follow that list.
     */
    private class MyPagerAdapter extends FragmentStateAdapter {
        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public MyPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        public MyPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    /**
     * Maps a channel label to a new page of the matching subclass; a label matching no case
     * returns null.
     */
    public static BaseFragment buildChannelFragment(String channel) {
        GoodsListBySearchFragment baseFragment = null;
        switch (channel) {
            case "淘宝":
                baseFragment = new GoodsListBySearchFragmentTb();
                break;
            case "京东":
                baseFragment = new GoodsListBySearchFragmentJd();
                break;
            case "拼多多":
                baseFragment = new GoodsListBySearchFragmentPdd();
                break;
            case "唯品会":
                baseFragment = new GoodsListBySearchFragmentVip();
                break;
            case "苏宁":
                baseFragment = new GoodsListBySearchFragmentSn();
                break;
        }
        return baseFragment;
    }

    public void setCurrentFragment(BaseFragment baseFragment) {
        currentFragment = baseFragment;
    }

    /**
     * Called by the bar when a channel is tapped. The jump has no smooth scroll, and the label is
     * returned unchanged. When the position actually changes, the pager fires onPageSelected,
     * which updates currentFragment.
     */
    @Override
    public String channelChange(int position, String type) {
        viewPager.setCurrentItem(position, false);
        return type;
    }

    @Override
    public void post(Object event) {

    }

    @Override
    public void post() {

    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.goods_mall_fragment;
    }

    /**
     * Stores the new text and pushes it only to the recorded page, through its post(Object) hook;
     * other pages and the shared bundle keep the old value.
     */
    public void searchValueChange(String value) {
        searchValue = value;
        currentFragment.post(value);
    }
}
