/*
 * Shows a shop category screen with a parent list and a child list that are filled from one
 * category response. getCategory fetches the data, and initView parses it with gson and reads
 * max_level, shape, radius and the list. The level then decides how the child list, the
 * parent-list scroll sync and the pull-to-refresh actions behave. Taps on child items go through
 * indexViewItemCallback, which saves the target in the shared map and either opens TargetActivity
 * or sends the user to login first, resuming the jump in onActivityResult.
 */
package com.rennolix.tjp.yunzhong.fragment.menu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.fragment.menu.ShopFragment;
import com.rennolix.tjp.utils.TjpUtils;
import com.rennolix.tjp.view.index.IndexViewCallback;
import com.rennolix.tjp.yunzhong.adapter.category.YzCategoryAdapter;
import com.rennolix.tjp.yunzhong.adapter.category.YzCategoryChildAdapter;
import com.rennolix.tjp.yunzhong.adapter.category.YzCategoryGridAdapter;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesData;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.category.YzCategoriesUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YzShopFragment extends ShopFragment implements IndexViewCallback {

    /**
     * Parsed response, replaced on every successful load.
     */
    private YzCategoriesData yzCategoriesData;
    /**
     * Top-level categories. Parent positions index into this list, and at level 3 the child list
     * shows categoryModels.get(position).getChild().
     */
    private List<YzCategoriesModel> categoryModels;
    /**
     * Created in onFragmentCreate and used by childCallback to convert a model's raw target into a
     * YzTargetType.
     */
    private ObjectMapper objectMapper;
    //解析数据类型
    private Type type = new TypeToken<YzCategoriesData>() {
    }.getType();
    //适配器
    private YzCategoryAdapter yzCategoryAdapter;
    private YzCategoryChildAdapter yzCategoryChildAdapter;
    //分类等级
    private int maxLevel = 2;
    /**
     * Default child shape and radius. Both are replaced from the response and applied to the child
     * adapter on every load.
     */
    private int shape = 1;
    private int radius = 0;

    @Override
    public void onFragmentCreate() {
        objectMapper = new ObjectMapper();
        super.onFragmentCreate();
    }

    @Override
    public void getCategory() {
        // Only the success-with-entity path acts, handing entity.data to initView. The other
        // callbacks are empty, so a failed load keeps the lists as they were.
        YzCategoriesUtils.getInstance(getContext()).getAllCategory(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, YzBaseModel entity) {
                initView(entity.data);
            }

            @Override
            public void onSuccessCallback(String json) {

            }

            @Override
            public void onAuthorizationFailureCallback() {
            }

            @Override
            public void onFailureCallback(int msgCode, String msgText) {

            }

            @Override
            public void onComplete() {
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setSysTranslucentTitleColor(R.color.white, 0, viewNeedOffset, false);
    }

    @Override
    public void initView(String json) {
        // The response JSON is parsed into YzCategoriesData through the TypeToken type above.
        yzCategoriesData = gson.fromJson(json, type);
        maxLevel = yzCategoriesData.getMax_level();
        shape = yzCategoriesData.getShape();
        radius = yzCategoriesData.getRadius();
        categoryModels = yzCategoriesData.getList();
        // The first load creates and attaches the parent adapter. Later loads reuse it and reset
        // the selection tag to 0, the first parent.
        if (yzCategoryAdapter == null) {
            yzCategoryAdapter = new YzCategoryAdapter(getContext(), categoryModels, callback);
            recyclerViewParent.setAdapter(yzCategoryAdapter);
        } else {
            yzCategoryAdapter.setModels(categoryModels);
            yzCategoryAdapter.setTagId(0);
        }
        // At level 2, refresh is on and load-more off, and the child list holds the whole parent
        // list. At level 3, both are on, and the child list starts with the children of parent 0.
        switch (maxLevel) {
            case 2:
                setRefreshLayoutEnableRefresh(true);
                setRefreshLayoutEnableLoadmore(false);
                initChildViewLevel2(categoryModels);
                recyclerViewParentAddOnScrollListenerLevel2();
                break;
            case 3:
                setRefreshLayoutEnableRefresh(true);
                setRefreshLayoutEnableLoadmore(true);
                initChildViewLevel3(0);
                recyclerViewParentAddOnScrollListenerLevel3();

                break;
        }
    }

    /**
     * Marks the parent at position as selected, shows its children and scrolls the child list to
     * the top. position must be a valid index into categoryModels. Shape and radius are set again
     * on reuse because a reload may change them.
     */
    private void initChildViewLevel3(int position) {
        yzCategoryAdapter.setTagId(position);
        if (yzCategoryChildAdapter == null) {
            yzCategoryChildAdapter = new YzCategoryChildAdapter(getContext(), categoryModels.get(position).getChild(), childCallback);
            yzCategoryChildAdapter.setRadius(radius);
            yzCategoryChildAdapter.setShape(shape);
            recyclerViewChild.setAdapter(yzCategoryChildAdapter);
        } else {
            yzCategoryChildAdapter.setRadius(radius);
            yzCategoryChildAdapter.setShape(shape);
            yzCategoryChildAdapter.setModels(categoryModels.get(position).getChild());
            yzCategoryChildAdapter.notifyDataSetChanged();
        }
        recyclerViewChild.scrollToPosition(0);
    }

    /**
     * The parameter shadows the field, and callers pass the field itself.
     */
    private void initChildViewLevel2(List<YzCategoriesModel> categoryModels) {
        if (yzCategoryChildAdapter == null) {
            yzCategoryChildAdapter = new YzCategoryChildAdapter(getContext(), categoryModels, childCallback);
            yzCategoryChildAdapter.setRadius(radius);
            yzCategoryChildAdapter.setShape(shape);
            recyclerViewChild.setAdapter(yzCategoryChildAdapter);
        } else {
            yzCategoryChildAdapter.setRadius(radius);
            yzCategoryChildAdapter.setShape(shape);
            yzCategoryChildAdapter.setModels(categoryModels);
            yzCategoryChildAdapter.notifyDataSetChanged();
        }
    }

    /**
     * At level 2 the child list holds the same models as the parent list, so a child index is also
     * a parent index. If child item 3 becomes the first visible item, parent item 3 is tagged and
     * scrolled into view. Level 3 has no case here.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int position = 0;

                switch (maxLevel) {
                    case 2:
                        position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        yzCategoryAdapter.setTagId(position);
                        recyclerViewParent.scrollToPosition(position);
                        break;
                }
            }
        }
    };

    /**
     * Shared between indexViewItemCallback and onActivityResult. Key "0" holds the target type,
     * "1" the target and "2" the title. Each call overwrites the same three keys, so after a login
     * redirect it still holds the pending jump.
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * Parent tap. At level 2 the child list is scrolled so the same index sits at the top with
     * zero offset. At level 3 the child list is reloaded with that parent's children.
     */
    private YzCategoryAdapter.ConnectCallback callback = new YzCategoryAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, YzCategoriesModel model) {
            yzCategoryAdapter.setTagId(position);
            switch (maxLevel) {
                case 2:
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerViewChild.getLayoutManager();
                    manager.scrollToPositionWithOffset(position, 0);
                    break;
                case 3:
                    initChildViewLevel3(position);
                    break;
            }
        }
    };


    /**
     * Child tap. At level 3 the model's target and type are passed on as they are.
     */
    private YzCategoryGridAdapter.ConnectCallback childCallback = new YzCategoryGridAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, YzCategoriesModel model) {
            if (maxLevel == 2) {
                //二级分类所有分类模块都可以点击跳转
                if (model.getTarget() != null) {
                    // An empty keyword with target type -1 is filled with the title. For a model
                    // titled "Shoes" this gives keyword "Shoes", type -1. Any other target goes on
                    // unchanged.
                    YzTargetType yzTargetType = objectMapper.convertValue(model.getTarget(), YzTargetType.class);
                    if (TextUtils.isEmpty(yzTargetType.getKeyword())&&model.getTarget_type()==-1){
                        yzTargetType.setKeyword(model.getTitle());
                        indexViewItemCallback(position, model.getTitle(), model.getNeed_login(), -1, yzTargetType);
                    }else {
                        indexViewItemCallback(position, model.getTitle(), model.getNeed_login(), model.getTarget_type(), model.getTarget());
                    }
                } else {
                    // With no target, a keyword-only target is built from the title and sent with
                    // type -1.
                    YzTargetType yzTargetType = new YzTargetType();
                    yzTargetType.setKeyword(model.getTitle());
                    indexViewItemCallback(position, model.getTitle(), model.getNeed_login(), -1, yzTargetType);
                }
            } else if (maxLevel == 3) {
                indexViewItemCallback(position, model.getTitle(), model.getNeed_login(), model.getTarget_type(), model.getTarget());
            }
        }
    };

    /**
     * Both flags start on. initView then sets the real state for the loaded level.
     */
    @Override
    public boolean initEnableRefresh() {
        return true;
    }

    @Override
    public boolean initEnableLoadmore() {
        return true;
    }

    @Override
    public void indexViewItemCallback(int position, String taskTitle, int needLogin, int targetType, Object target) {
        map.put("0", targetType);
        map.put("1", target);
        map.put("2", taskTitle);
        // A needLogin of 1 with no stored token opens the login activity with request 1000 and
        // stops. The map is already filled, so the jump can resume after login.
        if (needLogin==1&&TjpUtils.isEmptyBynToken(getContext())){
            onStartActivityForResult(1000, getLoginActivity());
            return;
        }
        jumpActivity(TargetActivity.class, false, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results act, and super is called for every result afterwards.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Returning from login reopens TargetActivity with the target saved before the
                    // redirect.
                    if (map != null)
                        jumpActivity(TargetActivity.class, false, map);
                    break;
                case 2000:
                    // Request 2000 reads a position from extra "0" (default 0) and a serialized
                    // model from extra "1". It then routes them through indexViewItemCallback,
                    // which may require login again.
                    int otherPosition = data.getIntExtra("0",0);
                    YzCategoriesModel otherModel = (YzCategoriesModel)data.getSerializableExtra("1");
                    indexViewItemCallback(otherPosition,otherModel.getTitle(),otherModel.getNeed_login(),otherModel.getTarget_type(),otherModel.getTarget());
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void recyclerViewParentAddOnScrollListenerLevel2() {
        // Each level 2 load runs this again. RecyclerView keeps its listeners in a list, so the
        // listener is taken off first and stays attached once.
        recyclerViewChild.removeOnScrollListener(scrollListener);
        recyclerViewChild.addOnScrollListener(scrollListener);
        // The header view and refresh listener are replaced on each level 2 load. Refresh ends the
        // spinner at once and reloads all categories.
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(headerView);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshLayout.finishRefreshing();
                getCategory();
            }
        });
    }

    private void recyclerViewParentAddOnScrollListenerLevel3() {
        // Detaching the level 2 listener stops child scrolling from moving the parent selection,
        // since at level 3 the indexes no longer match.
        recyclerViewChild.removeOnScrollListener(scrollListener);
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(headerView);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshLayout.finishRefreshing();
                // Pull-down steps to the previous parent. Tag 2 shows parent 1's children, while
                // tag 0 gives -1 and reloads all categories instead.
                int position = yzCategoryAdapter.getTagId() - 1;
                if (position < 0) {
                    getCategory();
                } else {
                    initChildViewLevel3(position);
                }
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshLayout.finishLoadmore();
                // Load-more steps to the next parent, checked against the parent adapter's item
                // count. With 5 items and tag 4, position 5 fails the check and nothing changes.
                int position = yzCategoryAdapter.getTagId() + 1;
                if (position >= yzCategoryAdapter.getItemCount()) {
                    return;
                }
                initChildViewLevel3(position);
            }
        });
    }

    /**
     * Both setters end any running refresh and load-more, so a reload never leaves an indicator
     * spinning when a mode is switched.
     */
    private void setRefreshLayoutEnableRefresh(boolean isRefresh) {
        twinklingRefreshLayout.finishRefreshing();
        twinklingRefreshLayout.finishLoadmore();
        twinklingRefreshLayout.setEnableRefresh(isRefresh);
    }

    private void setRefreshLayoutEnableLoadmore(boolean isLoadmore) {
        twinklingRefreshLayout.setEnableLoadmore(isLoadmore);
        twinklingRefreshLayout.finishRefreshing();
        twinklingRefreshLayout.finishLoadmore();
    }
}
