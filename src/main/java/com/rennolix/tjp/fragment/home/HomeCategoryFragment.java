/*
 * Shows a paged, sortable goods list for one category passed as argument "0", with a header row
 * that holds a sort bar and a grid of the category's children. initGoods resets to page 1 and
 * sends a request; the response reaches initView, which builds the adapter and header on the first
 * load, replaces the rows on a page-1 reload and appends rows for later pages. Pull-to-refresh,
 * load-more and sort changes all go through getGoods with the current page and sort key. A scroll
 * listener estimates how far the list has moved, to toggle a back-to-top button and a sticky sort
 * bar (headerLin). switchSortTag keeps the two sort controls, the in-list GoodsFilterView and the
 * GoodsFilterFragment, on the same sort.
 */
package com.rennolix.tjp.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByCategoryActivity;
import com.rennolix.tjp.adapter.category.CategoryGridAdapter;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsListAdapter;
import com.rennolix.tjp.adapter.goods.ListDividerItemHeaderDecoration;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynTaoBaoGoodsUtilsV3;
import com.rennolix.tjp.view.goods.GoodsFilterView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCategoryFragment extends BaseMenuFragment implements View.OnClickListener {
    /**
     * fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * 事务
     */
    private GoodsFilterFragment goodsFilterFragment;
    private BynGoodsDataV3 bynGoodsData;
    private Type type = new TypeToken<BynGoodsDataV3>(){}.getType();
    /**
     * 1-based page of the last request; it is raised before a load-more and lowered again if that
     * request fails.
     */
    private int page = 1;
    private GoodsListAdapter goodsListAdapter;
    private List<BynGoodsModelV3> goods;
    private BynCategoryModelV3 bynCategoryModel;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;
    RecyclerView categoryRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DisplayMetrics localDisplayMetrics;
    private float screenHeight;
    private LinearLayout headerLin;
    /**
     * Written by getScrollYDistance on each scroll and read right after in onScrolled: the first
     * visible row's height, the height of that row's headerLin (0 if it has none), and its adapter
     * position.
     */
    private int titleHeight = 0, itemHeight = 0, position;
    private ImageButton topBtn;

    View headerView;
    GoodsFilterView goodsFilterView;
    CategoryGridAdapter categoryGridAdapter;
    /**
     * Current sort key, where empty means none is chosen; it is sent with every request and kept
     * across refreshes.
     */
    private String sort = "";
    /**
     * Row count of the child-category grid, chosen in initHeaderView from the number of children.
     */
    int rows = 1;

    @Override
    public void onFragmentCreate() {
        // The category must be passed as a Serializable under key "0"; its id drives every goods
        // request.
        bynCategoryModel = (BynCategoryModelV3) getArguments().getSerializable("0");
        localDisplayMetrics = getResources().getDisplayMetrics();
        // Full screen height in pixels, used as the base for the back-to-top threshold.
        screenHeight = localDisplayMetrics.heightPixels;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout refreshHeader = new ProgressLayout(getContext());
        refreshHeader.setColorSchemeColors(getResources().getColor(R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(refreshHeader);
        fragmentManager = getChildFragmentManager();
        headerLin = view.findViewById(R.id.headerLin);
        // The sticky sort control is a child fragment from the layout. It gets the same filter
        // callback as the in-list bar, and its type comes from getFilterType, so a subclass can
        // change it.
        goodsFilterFragment = (GoodsFilterFragment) fragmentManager
                .findFragmentById(R.id.goodsFilterFragment);
        goodsFilterFragment.setGoodsFilterCallback(goodsFilterCallback);
        goodsFilterFragment.setType(getFilterType());
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ListDividerItemHeaderDecoration(getContext()));
        topBtn = view.findViewById(R.id.topBtn);
    }

    @Override
    public void setFragmentListener() {
        twinklingRefreshLayout.setOnRefreshListener(
                new RefreshListenerAdapter(){
                    @Override
                    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                        super.onRefresh(refreshLayout);
                        // A refresh restarts from page 1 with the current sort; the indicator is
                        // closed as soon as the request is sent.
                        initGoods(false);
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                        super.onLoadMore(refreshLayout);
                        // The page is raised before the request so getGoods reads the new value;
                        // onFailureCallback lowers it again.
                        page += 1;
                        getGoods(sort);
                        refreshLayout.finishLoadmore();
                    }
                }
        );
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This call also updates position, titleHeight and itemHeight, which the checks
                // below read, so it must run first.
                int scrollY = getScrollYDistance();
                // For example, on a 1920px-tall screen the button shows once the estimate reaches
                // 960px.
                if (scrollY >= (int) screenHeight / 2) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.GONE);
                }
                // Scrolling up shows the sticky bar while scrollY is within itemHeight of the
                // first row's bottom, or whenever a row past position 0 is first. With a 600px
                // first row whose headerLin is 100px, that window is 500 to 700. Scrolling down
                // hides the bar only when position 0 is first and scrollY is 500 or less.
                if (dy > 0) {
                    //手指往上移动
                    if ((scrollY >= (titleHeight - itemHeight) && scrollY <= (titleHeight + itemHeight)) || position > 0) {
                        showTitle();
                    }
                } else {
                    //手指往下移动
                    if (scrollY <= (titleHeight - itemHeight) && position == 0) {
                        hideTitle();
                    }
                }
            }
        });
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
            }
        });
    }
    /**
     * Both toggles check the current visibility first, so repeated scroll events leave an already
     * matching state alone.
     */
    private void showTitle() {
        if (headerLin.getVisibility() == View.GONE) {
            headerLin.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitle() {
        if (headerLin.getVisibility() == View.VISIBLE) {
            headerLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentActivityCreated() {
        initGoods(false);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Every page request shares this callback, so initView uses goodsListAdapter and page to tell
     * a first load, a reload and an extra page apart.
     */
    private BynHttpCallback onHttpCallback = new BynHttpCallback() {
        @Override
        public void onSuccessCallback(String msg, BynBaseModel bynBaseModel) {
            initView(bynBaseModel.data);
        }

        @Override
        public void onAuthorizationFailureCallback() {

        }

        @Override
        public void onComplete() {
            // Closes the loading dialog after each request; initGoods opens it only when
            // showLoading is true.
            dismissSweetAlertLoadingDialog();
        }

        @Override
        public void onFailureCallback(int code, String msg) {
            // A failed load-more moves the page back, so the next one asks for it again.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onSuccessCallback(String data) {

        }
    };

    private void initGoods(boolean showLoading) {
        if (showLoading) {
            showSweetDialogLoading("加载中...");
        }
        // Any fresh load starts at page 1, which makes initView replace the rows instead of
        // appending.
        page = 1;
        getGoods(sort);
    }

    private void getGoods(String sort) {
        // The category id, page and sort key together select which goods come back.
        BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsByCategoryId(page, bynCategoryModel.getId(), sort, onHttpCallback);
    }

    private void initView(String data) {
        bynGoodsData = gson.fromJson(data, type);
        // A response with no data list counts as empty, so a reload can clear the list.
        if (bynGoodsData.getData() == null) {
            goods = new ArrayList<>();
        } else {
            goods = bynGoodsData.getData();
        }
        // On the first response the header is built once and wrapped with the goods adapter; later
        // responses reuse that adapter.
        if (goodsListAdapter == null) {
            goodsListAdapter = new GoodsListAdapter(getContext(), goods, goodsCallback);
            SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(goodsListAdapter);
            smartRecyclerAdapter.setHeaderView(initHeaderView());
            recyclerView.setAdapter(smartRecyclerAdapter);
        } else {
            // Pages after the first are appended item by item; an empty page changes nothing.
            if (page > 1) {
                if (goods != null && goods.size() > 0) {
                    for (BynGoodsModelV3 goodsModel : goods) {
                        goodsListAdapter.addItem(goodsModel);
                    }
                    goodsListAdapter.notifyDataSetChanged();
                }
            } else {
                // A page-1 reload, from a refresh or a sort change, replaces every row.
                goodsListAdapter.setModels(goods);
                goodsListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates the header only once, but refreshes the sort state, the child grid and the filter
     * callback on each call, and returns the same view every time.
     */
    @SuppressLint("SetTextI18n")
    private View initHeaderView() {
        // 仅在首次加载时，进行setLayoutParams和findViewById
        if (headerView == null) {
            headerView = LinearLayout.inflate(getContext(), R.layout.category_banner_view, null);
            headerView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            goodsFilterView = headerView.findViewById(R.id.goodsFilterView);
            categoryRecyclerView = headerView.findViewById(R.id.categoryRecyclerView);
        }
        // Syncs both sort controls to the current sort before the header is shown.
        switchSortTag(sort, false);
        if (bynCategoryModel != null) {
            if (bynCategoryModel.getChildren() != null && bynCategoryModel.getChildren().size() > 0) {
                // Up to 5 children fit one 82dp row, and more children use two rows at 164dp. At 5
                // columns per page, 7 children take 2 rows, giving one page of 10 slots with 7
                // filled.
                if (bynCategoryModel.getChildren().size() <= 5) {
                    rows = 1;
                    categoryRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            dip2px(getContext(), 82f)));
                } else {
                    rows = 2;
                    categoryRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            dip2px(getContext(), 164f)));
                }
                // The grid's row count is fixed when its adapter is first created; later calls
                // only swap the data.
                if (categoryGridAdapter == null) {
                    PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(
                            rows, 5, PagerGridLayoutManager.HORIZONTAL);
                    categoryGridAdapter = new CategoryGridAdapter(getContext(), bynCategoryModel.getChildren(), categoryCallback);
                    categoryRecyclerView.setLayoutManager(pagerGridLayoutManager);
                    categoryRecyclerView.setAdapter(categoryGridAdapter);
                } else {
                    categoryGridAdapter.setModels(bynCategoryModel.getChildren());
                    categoryGridAdapter.notifyDataSetChanged();
                }

            }
        }
        initGoodsFilterView();
        return headerView;
    }

    /**
     * Opens the list for a tapped child category, passing it under key "0", the same key this
     * fragment reads.
     */
    private CategoryGridAdapter.ConnectCallback categoryCallback = new CategoryGridAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, BynCategoryModelV3 bynCategoryModel) {
            Map<String, Object> stringHashMap = new HashMap<>();
            stringHashMap.put("0", bynCategoryModel);
            jumpActivity(GoodsListByCategoryActivity.class, false, stringHashMap);
        }
    };

    private GoodsFilterView.GoodsFilterCallback goodsFilterCallback = new GoodsFilterView.GoodsFilterCallback() {
        @Override
        public void filterCouponChange(int flag) {
        }

        // A sort choice from either control syncs both controls, stores the key and reloads from
        // page 1.
        @Override
        public void filterChange(String type) {
            switchSortTag(type, false);
            sort = type;
            initGoods(false);
        }
    };

    private void initGoodsFilterView() {
        goodsFilterView.initGoodsFilter(goodsFilterCallback);
    }

    /**
     * The in-list bar always gets isTop as false; only the sticky fragment receives the caller's
     * flag. Both targets are null-checked, since goodsFilterView stays null until initHeaderView
     * runs.
     */
    public void switchSortTag(String sort, boolean isTop) {
        if (goodsFilterView != null) {
            goodsFilterView.switchSortTag(sort, false);
        }
        if (goodsFilterFragment != null) {
            goodsFilterFragment.switchSortTag(sort, isTop);
        }
    }

    /**
     * Opens goods details with the platform id, item id and activity id under keys "0", "1" and
     * "2".
     */
    private GoodsItemCallback goodsCallback = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 goodsModel) {
            Map<String, Object> stringHashMap = new HashMap<>();
            stringHashMap.put("0", goodsModel.getPlatform_id());
            stringHashMap.put("1", goodsModel.getItem_id());
            stringHashMap.put("2", goodsModel.getActivity_id());
            jumpActivity(GoodsInfoActivity.class, false, stringHashMap);
        }
    };

    /**
     * Estimates scroll distance as the first visible position times that row's height, minus its
     * top, so it treats rows as equal in height. For example, position 3, a 200px row and a top of
     * -50px give 3*200+50 = 650. It returns 0 when there is no layout manager or visible row.
     */
    private int getScrollYDistance() {
        int vPosition = 0;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                position = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = layoutManager.findViewByPosition(position);
                if (firstVisibleChildView != null) {
                    //item的高度
                    titleHeight = firstVisibleChildView.getHeight();
                    //item第一个头部的高度
                    LinearLayout firstLin = firstVisibleChildView
                            .findViewById(R.id.headerLin);
                    itemHeight = 0;
                    if (firstLin != null) {
                        itemHeight = firstLin.getHeight();
                    }
                    vPosition = position * titleHeight - firstVisibleChildView.getTop();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast of the layout manager, leaves the result at 0.
            e.printStackTrace();
        }
        return vPosition;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post(Object event) {

    }

    @Override
    public void post() {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.home_category_fragment;
    }

    /**
     * Filter type passed to GoodsFilterFragment; it is 0 here, and subclasses can override it.
     */
    protected int getFilterType() {
        return 0;
    }
}
