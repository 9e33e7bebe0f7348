/*
 * Hosts a ViewPager2 whose pages come from mFragments, which currently holds one
 * SearchHotFragmentByTaoBao. The list is filled in findFragmentViewById, and the adapter is
 * attached in onFragmentActivityCreated. Swiping is turned off, so the user cannot change pages by
 * dragging. The inner adapter returns the stored instances by position instead of building new
 * ones.
 */
package com.rennolix.tjp.fragment.search;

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

import java.util.ArrayList;

public class SearchMallFragment extends BaseProjectFragment {
    private ViewPager2 viewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Pager position i shows element i, and the page count is the size of this list.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();


    @Override
    public int setFragmentContentView() {
        return R.layout.search_mall_fragment;
    }

    /**
     * Adds the page instance right after binding the pager, so the list is filled before the
     * adapter reads it.
     */
    @Override
    public void findFragmentViewById(View mMainView, Bundle savedInstanceState) {
        this.viewPager = mMainView.findViewById(R.id.viewPager);

        //tab数据源
        mFragments.add(new SearchHotFragmentByTaoBao());
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        // The adapter follows this fragment's lifecycle, and its page lives in its child fragment
        // manager.
        mAdapter = new MyPagerAdapter(this);
        viewPager.setAdapter(mAdapter);
        // Turns off user swipes, so only code can change the current page.
        this.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }

    /**
     * Of the three constructors, which match FragmentStateAdapter's own, this fragment uses only
     * the Fragment one.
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
            // Returns the already-created instance at that index rather than a new fragment.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }
}
