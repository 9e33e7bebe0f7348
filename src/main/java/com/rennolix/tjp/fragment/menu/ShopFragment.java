/*
 * Two-pane category browser: one getCategoriesAll response is parsed into a single
 * List<BynCategoryModelV3> that feeds both the left category list and the right child list.
 * Because both adapters get the same list, position n on the left and position n on the right
 * refer to the same category, and the two panes are kept in step through that shared index.
 * Tapping a left item scrolls the right pane to it, scrolling the right pane highlights and
 * reveals the matching left item, and tapping a child opens the goods list for that child. The
 * back button, refresh and load-more flags are public, non-final methods that all return false
 * here and are read once when views are bound.
 */
package com.rennolix.tjp.fragment.menu;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsListByCategoryActivity;
import com.rennolix.tjp.adapter.category.CategoryAdapter;
import com.rennolix.tjp.adapter.category.CategoryChildAdapter;
import com.rennolix.tjp.adapter.category.CategoryGridAdapter;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.category.v3.BynCategoriesUtilsV3;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopFragment extends BaseMenuFragment {

    protected LinearLayout viewNeedOffset;
    protected TwinklingRefreshLayout twinklingRefreshLayout;
    protected RecyclerView recyclerViewParent, recyclerViewChild;
    private ImageButton backBtn;

    private CategoryAdapter categoryAdapter;
    private CategoryChildAdapter categoryChildAdapter;
    private List<BynCategoryModelV3> categoryModels;
    /**
     * Gson type for the response's data, which is a bare JSON array of categories.
     */
    private Type type = new TypeToken<List<BynCategoryModelV3>>() {
    }.getType();

    @Override
    public void findFragmentViewById(View root_view, @Nullable Bundle savedInstanceState) {
        viewNeedOffset = root_view.findViewById(R.id.viewNeedOffset);
        twinklingRefreshLayout = root_view.findViewById(R.id.twinklingRefreshLayout);
        // Both flags are read only here, so changing them later has no effect on an already bound
        // layout.
        twinklingRefreshLayout.setEnableRefresh(initEnableRefresh());
        twinklingRefreshLayout.setEnableLoadmore(initEnableLoadmore());
        recyclerViewParent = root_view.findViewById(R.id.recyclerViewParent);
        recyclerViewChild = root_view.findViewById(R.id.recyclerViewChild);
        LinearLayoutManager layoutManagerChild = new LinearLayoutManager(getContext());
        layoutManagerChild.setOrientation(RecyclerView.VERTICAL);
        recyclerViewChild.setLayoutManager(layoutManagerChild);
        LinearLayoutManager layoutManagerParent = new LinearLayoutManager(getContext());
        layoutManagerParent.setOrientation(RecyclerView.VERTICAL);
        recyclerViewParent.setLayoutManager(layoutManagerParent);
        backBtn = root_view.findViewById(R.id.backBtn);
        // The back button is hidden by default because isShowBackBtn returns false; a subclass
        // returning true shows it and lets it finish the host activity.
        if (isShowBackBtn()) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFragmentListener() {
        // Offsets the view below the translucent status bar once listeners are set; onResume
        // applies it again.
        setSysTranslucentTitleColor(0, viewNeedOffset);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // Categories are loaded once per activity creation; there is no paging or refresh listener
        // here.
        getCategory();
    }

    public void getCategory() {
        BynCategoriesUtilsV3.getInstance(getContext()).getCategoriesAll(new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String result) {

            }

            @Override
            public void onSuccessCallback(String result, BynBaseModel bynBaseModel) {
                initView(bynBaseModel.data);
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // On failure the server message is shown and both panes stay empty, since initView
                // is never called.
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                // Closes the initial dialog opened by the base class once the request completes.
                dismissInitSweetAlertDialog();
            }
        });
    }


    /**
     * Builds both panes from one parsed list and then links them through a scroll listener on the
     * right pane.
     */
    public void initView(String json) {
        categoryModels = gson.fromJson(json, type);
        LinearLayoutManager layoutManagerParent = new LinearLayoutManager(getContext());
        layoutManagerParent.setOrientation(RecyclerView.VERTICAL);
        recyclerViewParent.setLayoutManager(layoutManagerParent);
        categoryAdapter = new CategoryAdapter(getContext(), categoryModels, callback);
        recyclerViewParent.setAdapter(categoryAdapter);
        initChildView(categoryModels);
        recyclerViewChild.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Keeps the left pane in step with the right: if child section 4 is first visible,
                // left item 4 is highlighted and the left list scrolls so it is on screen.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    categoryAdapter.setTagId(firstVisibleItem);
                    recyclerViewParent.scrollToPosition(firstVisibleItem);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initChildView(List<BynCategoryModelV3> categoryModels) {
        categoryChildAdapter = new CategoryChildAdapter(getContext(), categoryModels, childCallback);
        LinearLayoutManager layoutManagerChild = new LinearLayoutManager(getContext());
        layoutManagerChild.setOrientation(RecyclerView.VERTICAL);
        recyclerViewChild.setLayoutManager(layoutManagerChild);
        recyclerViewChild.setAdapter(categoryChildAdapter);
    }

    /**
     * 左侧分类
     */
    private CategoryAdapter.ConnectCallback callback = new CategoryAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int id, BynCategoryModelV3 categoryModel) {
            // The id is used as a position in the shared list, so it marks the left item and
            // scrolls the right pane to the same category.
            categoryAdapter.setTagId(id);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerViewChild.getLayoutManager();
            // Offset 0 puts the chosen category's section at the very top; the cast relies on
            // initChildView having set a LinearLayoutManager, and calling this before initView
            // runs would meet a null adapter.
            mLayoutManager.scrollToPositionWithOffset(id, 0);
        }
    };

    /**
     * 右侧子分类
     */
    private CategoryGridAdapter.ConnectCallback childCallback = new CategoryGridAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int id, BynCategoryModelV3 bynCategoryModelV3) {
            Map<String, Object> map = new HashMap<>();
            // The whole child category model is passed under key "0" for the goods list screen to
            // read.
            map.put("0", bynCategoryModelV3);
            jumpActivity(GoodsListByCategoryActivity.class, false, map);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Uses false here while setFragmentListener uses the two-argument form, so the resumed
        // state may differ from the first setup.
        setSysTranslucentTitleColor(0, viewNeedOffset, false);
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.shop_fragment;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }

    @Override
    public void onFragmentCreate() {

    }


    /**
     * Returns false, so the back button is hidden here; subclasses embedding this screen in its
     * own activity can return true.
     */
    public boolean isShowBackBtn() {
        return false;
    }

    /**
     * Returns false, so pull-to-refresh is disabled for this screen.
     */
    public boolean initEnableRefresh() {
        return false;
    }

    /**
     * Returns false, so load-more is disabled; the category list is never paged.
     */
    public boolean initEnableLoadmore() {
        return false;
    }

}
