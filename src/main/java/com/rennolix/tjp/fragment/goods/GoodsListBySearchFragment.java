/*
 * Shows a paged, sortable list of goods search results, with a header that carries a filter view.
 * The search type and value come from the arguments, and getGoods sends a request for the current
 * page and sort with this fragment as callback. initView parses the reply, shows or removes an
 * empty-state child on the first page, then either fills or extends the adapter. Refresh, sort
 * changes, reload and a changed parent search value all restart at page 1, while load-more
 * advances the page. Scrolling shows or hides the pinned filter strip headerLin, using row heights
 * measured by getScrollYDistance.
 */
package com.rennolix.tjp.fragment.goods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByCategoryActivity;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.adapter.category.CategoryGridAdapter;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsListAdapter;
import com.rennolix.tjp.adapter.goods.ListDividerItemHeaderDecoration;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynTaoBaoGoodsUtilsV3;
import com.rennolix.tjp.fragment.error.DataEmptyFragment;
import com.rennolix.tjp.fragment.home.GoodsFilterFragment;
import com.rennolix.tjp.view.goods.GoodsFilterView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GoodsListBySearchFragment extends BaseProjectFragment implements View.OnClickListener, BynHttpCallback {
    /**
     * getGoods handles only 0, 1 and 2 of these types; for the others no request is sent.
     */
    public static final int SEARCH_TYPE_CATEGORY = 0;
    public static final int SEARCH_TYPE_KEYWORD = 1;
    public static final int SEARCH_TYPE_ACTIVITY_TYPE = 2;
    public static final int SEARCH_TYPE_ALBUM = 4;
    public static final int SEARCH_TYPE_TB_MATERIAL = 5;
    public static final int SEARCH_TYPE_PDD_TOP = 6;
    /**
     * Passed to both GoodsFilterFragment and GoodsFilterView through getFilterType.
     */
    public static final int FILTER_TYPE_SEARCH = 0;
    public static final int FILTER_TYPE_ALBUM = 1;
    private FragmentTransaction fragmentTransaction;

    protected int searchType;
    protected String searchValue;
    /**
     * Gson needs this reflected type to parse the reply into BynGoodsDataV3.
     */
    private Type type = new TypeToken<BynGoodsDataV3>() {
    }.getType();
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private GoodsListAdapter goodsListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout headerLin;
    private FragmentManager fragmentManager;
    private GoodsFilterFragment goodsFilterFragment;
    private ImageButton topBtn;

    /**
     * Starts at 1. initGoods resets it, onLoadMore raises it, and initView and initAdapter read it
     * to decide between replacing and appending.
     */
    protected int page = 1;
    /**
     * Both heights are rewritten by getScrollYDistance on every scroll and are used as thresholds
     * for showing the pinned title.
     */
    private int titleHeight = 0;
    private int itemHeight = 0;
    protected String sort = "";
    int rows = 1;
    private DataEmptyFragment dataEmptyFragment;
    private GoodsListBySearchActivity activity;
    /**
     * The first visible adapter position, written as a side effect of getScrollYDistance.
     */
    private int position;
    private DisplayMetrics localDisplayMetrics;
    private float screenHeight;

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.home_category_fragment;
    }

    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void post(Object value) {
        // The value must be a String, since the cast throws ClassCastException otherwise; the list
        // then reloads from page 1 without a dialog.
        searchValue = (String) value;
        initGoods(false);
    }

    @Override
    public void post() {

    }

    @Override
    public void onFragmentCreate() {
        // In any other host, activity stays null, getParentSearchValue returns "" and onResume
        // skips its sync.
        if (getActivity() instanceof GoodsListBySearchActivity)
            activity = ((GoodsListBySearchActivity) getActivity());
        // Missing arguments default to a keyword search with an empty value.
        searchType = getArguments().getInt("0", SEARCH_TYPE_KEYWORD);
        searchValue = getArguments().getString("1", "");
        localDisplayMetrics = getResources().getDisplayMetrics();
        screenHeight = localDisplayMetrics.heightPixels;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout refreshHeader = new ProgressLayout(getContext());
        refreshHeader.setColorSchemeColors(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(refreshHeader);
        fragmentManager = getChildFragmentManager();
        headerLin = view.findViewById(R.id.headerLin);
        // The pinned filter fragment comes from the layout and shares goodsFilterCallback with the
        // header's GoodsFilterView, so a sort change from either one takes the same path.
        goodsFilterFragment = (GoodsFilterFragment) fragmentManager.findFragmentById(R.id.goodsFilterFragment);
        goodsFilterFragment.setGoodsFilterCallback(goodsFilterCallback);
        goodsFilterFragment.setType(getFilterType());
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ListDividerItemHeaderDecoration(getContext()));
        topBtn = view.findViewById(R.id.topBtn);
    }

    @Override
    public void setFragmentListener() {
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initGoods(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before the request; a failure rolls it back.
                page = page + 1;
                getGoods(sort);
                refreshLayout.finishLoadmore();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This call must come first, because it refreshes position, titleHeight and
                // itemHeight, which are read below.
                int scrollYDistance = getScrollYDistance();
                // Example: with a screen height of 1920 px, the top button appears once the
                // estimated offset reaches 960 px.
                if (scrollYDistance >= (int) screenHeight / 2) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.GONE);
                }
                if (dy > 0) {
                    // When scrolling toward the end, the title shows inside a band around the
                    // header height or once the header has scrolled past. Example: titleHeight 600
                    // and itemHeight 120 give a band of 480 to 720, or any offset when position is
                    // above 0.
                    if ((scrollYDistance >= titleHeight - itemHeight && scrollYDistance <= titleHeight + itemHeight) || position > 0) {
                        showTitle();
                    }
                } else {
                    // When scrolling back, the title hides only while the header row is first
                    // visible and the offset is at most titleHeight - itemHeight.
                    if (scrollYDistance <= titleHeight - itemHeight && position == 0) {
                        hideTitle();
                    }
                }
            }
        });
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    private void showTitle() {
        // Checking the current state first skips a redundant setVisibility call on every scroll
        // event.
        if (headerLin.getVisibility() == View.GONE) headerLin.setVisibility(View.VISIBLE);
    }

    private void hideTitle() {
        if (headerLin.getVisibility() == View.VISIBLE) headerLin.setVisibility(View.GONE);
    }

    @Override
    public void onFragmentActivityCreated() {
        initGoods(false);
    }

    /**
     * Only the page resets; the stored sort is kept, so a refresh repeats the current ordering.
     */
    protected void initGoods(boolean showLoadingDialog) {
        if (showLoadingDialog) showSweetDialogLoading("加载中...");
        page = 1;
        getGoods(sort);
    }

    private void getGoods(String sort) {
        // Storing the sort here lets later load-more calls, which pass the field back in, reuse
        // the same ordering.
        this.sort = sort;
        getGoods();
    }

    public void getGoods() {
        switch (searchType) {
            case SEARCH_TYPE_CATEGORY:
                // For category and activity-type searches, searchValue must be numeric, because
                // Integer.parseInt throws NumberFormatException otherwise.
                BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsByCategoryId(page, Integer.parseInt(searchValue),
                        sort, this);
                break;
            case SEARCH_TYPE_KEYWORD:
                BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsByKeyWord(page, searchValue, sort, this);
                break;
            case SEARCH_TYPE_ACTIVITY_TYPE:
                BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsByActivityType(page, Integer.parseInt(searchValue),
                        sort, this);
                break;
        }
    }

    private List<BynGoodsModelV3> goods;

    /**
     * A reply with a null data list becomes an empty list, so callers can read its size without a
     * null check.
     */
    protected List<BynGoodsModelV3> initBynGoods(String json) {
        BynGoodsDataV3 data = gson.fromJson(json, type);
        return data.getData() == null ? new ArrayList<BynGoodsModelV3>() : data.getData();
    }

    private void initView(String json) {
        goods = initBynGoods(json);
        // A new transaction is opened per response and committed in each branch, so a removed
        // empty page is added again when a later first page is empty.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Any page after the first removes the empty-state view, even when that page brought no
        // items.
        if (page > 1) {
            fragmentTransaction.remove(getErrorFragment());
            fragmentTransaction.commitAllowingStateLoss();
            visibilityErrorViewFrame(View.GONE);
        } else {
            if (goods == null || goods.size() == 0) {
                // The same fragment instance is reused, and adding it while it is already added
                // throws IllegalStateException, so a repeated empty first page adds nothing.
                if (!getErrorFragment().isAdded()) {
                    goods = new ArrayList<>();
                    fragmentTransaction.add(getErrorViewFrame().getId(), getErrorFragment());
                    fragmentTransaction.commitAllowingStateLoss();
                    visibilityErrorViewFrame(View.VISIBLE);
                    initAdapter();
                }
            } else {
                fragmentTransaction.remove(getErrorFragment());
                fragmentTransaction.commitAllowingStateLoss();
                visibilityErrorViewFrame(View.GONE);
            }
        }
        initAdapter();
    }

    /**
     * The first call builds the adapter, wraps it in SmartRecyclerAdapter with the header and
     * attaches it. Later calls append the items for page 2 and beyond, or replace the list for
     * page 1. Example: a page 3 reply of 20 items adds 20 rows, while a page 1 reply swaps the
     * whole list.
     */
    private void initAdapter() {
        if (goodsListAdapter == null) {
            goodsListAdapter = new GoodsListAdapter(getContext(), goods, goodsCallback);
            SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(goodsListAdapter);
            smartRecyclerAdapter.setHeaderView(initHeaderView());
            recyclerView.setAdapter(smartRecyclerAdapter);
        } else {
            if (page > 1) {
                for (BynGoodsModelV3 model : goods) {
                    goodsListAdapter.addItem(model);
                }
            } else {
                goodsListAdapter.setModels(goods);
            }
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    View headerView;
    GoodsFilterView goodsFilterView;
    RecyclerView categoryRecyclerView;
    CategoryGridAdapter categoryGridAdapter;

    /**
     * The header is inflated only once and then reused. Every call reapplies the stored sort so
     * both filter surfaces show the same tag after a rebuild.
     */
    @SuppressLint("SetTextI18n")
    protected View initHeaderView() {
        if (headerView == null) {
            headerView = LinearLayout.inflate(getContext(), getHeaderLayoutId(), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            goodsFilterView = headerView.findViewById(R.id.goodsFilterView);
            goodsFilterView.setType(getFilterType());
            categoryRecyclerView = headerView.findViewById(R.id.categoryRecyclerView);
            initGoodsFilterView();
        }
        switchSortTag(sort, false);
        return headerView;
    }

    /**
     * Subclasses can supply another header layout, which must still contain goodsFilterView and
     * categoryRecyclerView.
     */
    protected int getHeaderLayoutId() {
        return R.layout.category_banner_view;
    }

    private void initGoodsFilterView() {
        goodsFilterView.initGoodsFilter(goodsFilterCallback);
    }

    private GoodsFilterView.GoodsFilterCallback goodsFilterCallback = new GoodsFilterView.GoodsFilterCallback() {
        @Override
        public void filterChange(String sort) {
            switchSortTag(sort, false);
            GoodsListBySearchFragment.this.sort = sort;
            initGoods(false);
        }

        @Override
        public void filterCouponChange(int checkedId) {
            filterChangeBase(checkedId);
        }
    };

    /**
     * Does nothing here, so coupon filter changes have an effect only where this is overridden.
     */
    public void filterChangeBase(int checkedId) {
    }

    protected int getFilterType() {
        return FILTER_TYPE_SEARCH;
    }

    /**
     * The header view always receives false for the login flag; only the pinned fragment gets
     * isLogin. Either target may still be null before its view exists, hence the checks.
     */
    public void switchSortTag(String tag, boolean isLogin) {
        if (goodsFilterView != null) {
            goodsFilterView.switchSortTag(tag, false);
        }
        if (goodsFilterFragment != null) {
            goodsFilterFragment.switchSortTag(tag, isLogin);
        }
    }

    private CategoryGridAdapter.ConnectCallback categoryCallback = new CategoryGridAdapter.ConnectCallback() {

        @Override
        public void itemCallback(int position, BynCategoryModelV3 model) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", model);
            jumpActivity(GoodsListByCategoryActivity.class, false, map);
        }
    };

    /**
     * The offset is estimated as position times the first visible row's height, minus that row's
     * top, which assumes every row has that height. Example: position 0 with top -150 gives 150,
     * and position 3 with height 300 and top -50 gives 950. Any exception, or a missing manager or
     * child, yields 0.
     */
    private int getScrollYDistance() {
        int position = 0;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                this.position = position = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = layoutManager.findViewByPosition(position);
                if (firstVisibleChildView != null) {
                    titleHeight = firstVisibleChildView.getHeight();
                    // This local lookup hides the field of the same name; it measures the filter
                    // strip inside the first visible row, and itemHeight stays 0 when the row has
                    // none.
                    LinearLayout headerLin = firstVisibleChildView.findViewById(R.id.headerLin);
                    itemHeight = 0;
                    if (headerLin != null) {
                        itemHeight = headerLin.getHeight();
                    }
                    return position * titleHeight - firstVisibleChildView.getTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private GoodsItemCallback goodsCallback = new GoodsItemCallback() {

        @Override
        public void itemCallback(int position, BynGoodsModelV3 model) {
            // The platform id, item id and activity id go under keys "0", "1" and "2", the same
            // order in which GoodsInfoFragment reads its arguments.
            Map<String, Object> map = new HashMap<>();
            map.put("0", model.getPlatform_id());
            map.put("1", model.getItem_id());
            map.put("2", model.getActivity_id());
            jumpActivity(GoodsInfoActivity.class, false, map);
        }
    };

    @Override
    public void onSuccessCallback(String json, BynBaseModel model) {
        initView(model.data);
    }

    @Override
    public void onAuthorizationFailureCallback() {

    }

    @Override
    public void onSuccessCallback(String json) {

    }

    @Override
    public void onFailureCallback(final int code, final String msg) {
        // On page 1 nothing changes, so the page never drops below 1.
        if (page > 1) page--;
    }

    @Override
    public void onComplete() {
        // Closes the dialog opened by initGoods(true) or by onResume, whether the request
        // succeeded or failed.
        dismissSweetAlertLoadingDialog();
    }

    public String getParentSearchValue() {
        return activity != null ? activity.getParentSearchValue() : "";
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Syncs with the host activity's search value before the base resume runs. An empty value only
     * shows a toast. A changed value reloads page 1 behind a loading dialog, and an unchanged one
     * sends nothing; for example, "shoes" against "shoes" skips the request.
     */
    @Override
    public void onResume() {
        if (activity != null) {
            if (TextUtils.isEmpty(getParentSearchValue())) {
                showToast("请先输入关键词");
            } else {
                if (!getParentSearchValue().equals(searchValue)) {
                    searchValue = getParentSearchValue();
                    showSweetDialogLoading("加载中...");
                    initGoods(false);
                }
            }
        }
        super.onResume();
    }

    @Override
    public boolean isErrorView() {
        return true;
    }

    /**
     * Created lazily and then kept, so the add, remove and isAdded calls in initView all refer to
     * the same instance. Its arguments are an image under "0" and a message under "1".
     */
    private BaseFragment getErrorFragment() {
        if (dataEmptyFragment == null) {
            dataEmptyFragment = new DataEmptyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("0", R.drawable.data_null);
            bundle.putString("1", "很遗憾，没有找到此商品");
            dataEmptyFragment.setArguments(bundle);
            dataEmptyFragment.setReloadCallback(reloadCallback);
        }
        return dataEmptyFragment;
    }

    private DataEmptyFragment.ReloadCallback reloadCallback = new DataEmptyFragment.ReloadCallback() {
        @Override
        public void reload() {
            // Reload from the empty view restarts at page 1 and shows the loading dialog, which
            // onComplete dismisses.
            page = 1;
            initGoods(true);
        }
    };
}
