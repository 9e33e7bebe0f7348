/*
 * Shows flash-sale goods as one pager page per time slot, with a horizontal strip of slot titles
 * above the pager. On creation a request fetches the slot list, and its JSON data is parsed into
 * flashSalesTimeModels. Both the title adapter and the pager adapter read that shared list, so the
 * pager is only built once the list exists. The strip and the pager stay in step both ways:
 * tapping a title moves the pager through the adapter callback, and each page selection moves the
 * title highlight and scrolls the strip. Each page is a fragment given its slot model as a parcel
 * under key "0".
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.goods.GoodsFlashSalesTitleAdapter;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesTimeModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v2.BynGoodsUtils;
import com.rennolix.tjp.fragment.goods.GoodsFlashSalesFragment;
import com.rennolix.tjp.view.index.IndexLayoutView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

public class GoodsListByFlashSalesActivity extends BaseProjectFragmentActivity {

    private IndexLayoutView topLin;
    private LinearLayout titleLin;
    private RecyclerView timeRecyclerView;
    private ViewPager2 viewPager;

    private MyPagerAdapter mAdapter;
    private BaseFragment currentFragment;

    private List<BynFlashSalesTimeModel> flashSalesTimeModels;
    private GoodsFlashSalesTitleAdapter goodsFlashSalesTitleAdapter;

    /**
     * Gson needs the full generic type to build a list of slot models. The anonymous TypeToken
     * subclass keeps that type, which a plain List class would lose to erasure.
     */
    private Type type = new TypeToken<List<BynFlashSalesTimeModel>>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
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

    @Override
    public void setContentView() {
        setContentView(R.layout.goods_list_by_flash_sales_activity);
    }

    @Override
    public void findViewById() {
        topLin = findViewById(R.id.topLin);
        // The header height is 108dp plus the status bar height, so the status-bar space does not
        // eat into the 108dp.
        topLin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(this, 108.0F) + getStatusBarHeight(this)));
        titleLin = findViewById(R.id.titleLin);
        setSysTranslucentTitleColor(0, titleLin, false);
        setTitleView("限时抢购");
        timeRecyclerView = findViewById(R.id.timeRecyclerView);
        // A horizontal LinearLayoutManager is set here because onPageSelected later casts the
        // strip's layout manager to this type.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeRecyclerView.setLayoutManager(manager);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The title adapter is created only after slot data has arrived; before that there
                // is nothing to highlight.
                if (goodsFlashSalesTitleAdapter != null) {
                    // The tag id records the selected slot, and redrawing the whole list moves the
                    // highlight. The two scroll calls then bring that title to the left edge of
                    // the strip, at offset 0.
                    goodsFlashSalesTitleAdapter.setTagId(position);
                    goodsFlashSalesTitleAdapter.notifyDataSetChanged();
                    timeRecyclerView.scrollToPosition(position);
                    ((LinearLayoutManager) timeRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void initView() {
        // Fetches the slot list. A success hands the raw data string to the overloaded initView, a
        // failure shows the error text, and an authorization failure opens the login screen.
        BynGoodsUtils.getInstance(this).getGoodsFlashSalePost(new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, BynBaseModel bynBaseModel) {
                initView(bynBaseModel.data);
            }

            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onFailureCallback(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onAuthorizationFailureCallback() {
                jumpActivity(getLoginActivity());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Parses the slot JSON and rebuilds both views from it. On a repeat call the existing title
     * adapter keeps its instance and only swaps in the new list. The pager always gets a fresh
     * adapter, whose item count is the new list size.
     */
    private void initView(String data){
        flashSalesTimeModels = gson.fromJson(data, type);
        if(goodsFlashSalesTitleAdapter == null){
            goodsFlashSalesTitleAdapter = new GoodsFlashSalesTitleAdapter(this, flashSalesTimeModels, callback);
            timeRecyclerView.setAdapter(goodsFlashSalesTitleAdapter);
        }else{
            goodsFlashSalesTitleAdapter.setModels(flashSalesTimeModels);
            goodsFlashSalesTitleAdapter.notifyDataSetChanged();
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(mAdapter);
        // viewPager.getChildAt(0) is the RecyclerView inside ViewPager2. Prefetch is turned off
        // and the view cache is sized to the slot count, so with 5 slots up to 5 page views are
        // kept cached instead of being rebound when swiping back.
        Objects.requireNonNull(((RecyclerView) viewPager.getChildAt(0)).getLayoutManager()).setItemPrefetchEnabled(false);
        ((RecyclerView) viewPager.getChildAt(0)).setItemViewCacheSize(flashSalesTimeModels.size());
        // Opens on the slot the title adapter marks as selected, with no scroll animation.
        viewPager.setCurrentItem(goodsFlashSalesTitleAdapter.getTagId(), false);
    }

    /**
     * A title tap jumps the pager straight to that slot. The pager's onPageSelected then updates
     * the highlight, so this callback does not touch the title adapter itself.
     */
    private GoodsFlashSalesTitleAdapter.ConnectCallback callback = new GoodsFlashSalesTitleAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, BynFlashSalesTimeModel model) {
            if(viewPager != null) {
                viewPager.setCurrentItem(position, false);
            }
        }
    };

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
            return buildTimeFragment(position);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list at call time, so the count follows whatever initView last
            // parsed.
            return flashSalesTimeModels.size();
        }
    }

    /**
     * The slot goes in through arguments rather than a constructor, so the framework can recreate
     * the fragment with the same bundle. The position must lie within flashSalesTimeModels.
     */
    public BaseFragment buildTimeFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("0", flashSalesTimeModels.get(position));
        GoodsFlashSalesFragment goodsFlashSalesFragment = new GoodsFlashSalesFragment();
        goodsFlashSalesFragment.setArguments(bundle);
        return goodsFlashSalesFragment;
    }

    /**
     * Builds a page with no slot in its arguments.
     */
    public BaseFragment buildTimeFragment() {
        return new GoodsFlashSalesFragment();
    }

    /**
     * Stores the given fragment in currentFragment; nothing else in this activity assigns that
     * field.
     */
    public void setCurrentFragment(BaseFragment baseFragment){
        this.currentFragment = baseFragment;
    }
}
