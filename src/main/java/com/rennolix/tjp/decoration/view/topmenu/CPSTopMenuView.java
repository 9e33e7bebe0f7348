/*
 * Horizontal category menu that inflates cps_top_menu_view and fills its RecyclerView with a
 * CategoryHorizontalAdapter. One initTopMenu takes a raw object, converts it with Jackson into the
 * topmenu RemoteData and puts a 首页 entry in front. The other takes a ready category list, sets a
 * horizontal layout manager, applies the tab colors and installs the tap callback. A tap moves the
 * adapter's selection to the tapped position and then passes the position and model on to the
 * CategoryChangeCallback, if one is set.
 */
package com.rennolix.tjp.decoration.view.topmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.category.CategoryHorizontalAdapter;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.topmenu.data.RemoteData;
import com.rennolix.tjp.fragment.home.CategoryFragment;

import java.util.List;

public class CPSTopMenuView extends CPSBaseView {

    /**
     * One mapper per view; initView turns off failure on unknown properties before any conversion,
     * so extra keys in the input are skipped instead of aborting the conversion.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    private RecyclerView recyclerView;
    private CategoryHorizontalAdapter categoryHorizontalAdapter;
    private CategoryFragment.CategoryChangeCallback categoryChangeCallback;
    /**
     * Both colors default to white and are copied into the adapter only when initTopMenu(List)
     * builds it, so setTabColor and setTabActiveColor must be called before that to have any
     * effect.
     */
    private String tab_color = "#FFFFFF";
    private String tab_active_color = "#FFFFFF";


    public CPSTopMenuView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CPSTopMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CPSTopMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CPSTopMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {

        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        LayoutInflater.from(getContext()).inflate(R.layout.cps_top_menu_view, this, true);

        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * 顶部二级分类，首位插入"首页"
     */
    public void initTopMenu(Object object) {
        try {
            // convertValue maps the object, such as a map parsed from JSON, onto RemoteData; a
            // conversion failure or a null app_data list ends in the catch below and leaves the
            // menu as it was.
            RemoteData remoteData = objectMapper.convertValue(object, RemoteData.class);
            BynCategoryModelV3 mModel = new BynCategoryModelV3();
            // The inserted 首页 entry gets -2 for id, level and parent id and goes into the
            // converted list itself at index 0, so every real category shifts one position to the
            // right.
            mModel.setId(-2);
            mModel.setLevel(-2);
            mModel.setParent_id(-2);
            mModel.setName("首页");
            mModel.setSname("首页");
            remoteData.getApp_data().add(0, mModel);
            if (categoryHorizontalAdapter == null) {
                // An adapter built here gets a null callback, unlike the one from
                // initTopMenu(List); a later call reuses whichever adapter exists and only swaps
                // in the new list.
                categoryHorizontalAdapter = new CategoryHorizontalAdapter(getContext(), remoteData.getApp_data(), null);
                recyclerView.setAdapter(categoryHorizontalAdapter);
            } else {
                categoryHorizontalAdapter.setModels(remoteData.getApp_data());
                categoryHorizontalAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化菜单
     */
    public void initTopMenu(List<BynCategoryModelV3> cpsCategoryModelList) {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            categoryHorizontalAdapter = new CategoryHorizontalAdapter(getContext(), cpsCategoryModelList, callback);
            categoryHorizontalAdapter.setTabColor(tab_color);
            categoryHorizontalAdapter.setTabActiveColor(tab_active_color);

            recyclerView.setAdapter(categoryHorizontalAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CategoryHorizontalAdapter.ConnectCallback callback = new CategoryHorizontalAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, BynCategoryModelV3 model) {
            // The selection is updated and redrawn before the outside listener runs, so the
            // highlight moves even when no CategoryChangeCallback is set.
            categoryHorizontalAdapter.setTagId(position);
            categoryHorizontalAdapter.notifyDataSetChanged();
            if (categoryChangeCallback != null) {
                categoryChangeCallback.categoryChange(position, model);
            }
        }
    };

    public void setCategoryChangeCallback(CategoryFragment.CategoryChangeCallback categoryChangeCallback) {
        this.categoryChangeCallback = categoryChangeCallback;
    }

    public void setTabColor(String tab_color) {
        this.tab_color = tab_color;
    }

    public void setTabActiveColor(String tab_active_color) {
        this.tab_active_color = tab_active_color;
    }

}
