/*
 * Loads the full category list over HTTP once the activity is ready, parses it with Gson and shows
 * it in a horizontal strip that starts with a synthetic "首页" entry. The response reaches
 * onHttpCallback, which passes the JSON to initView. initView builds the strip, selects the first
 * entry and reports the whole list through CategoryChangeCallback.initCategory. A tap on a strip
 * item stores that category and reports it through categoryChange. The callback must be set before
 * the response arrives, or initCategory is not delivered.
 */
package com.rennolix.tjp.fragment.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.category.CategoryHorizontalAdapter;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.category.v3.BynCategoriesUtilsV3;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseProjectFragment {


    private List<BynCategoryModelV3> categoryModels;

    /**
     * Gson needs this captured generic type to build a List of BynCategoryModelV3 instead of a
     * list of generic maps.
     */
    private Type type = new TypeToken<List<BynCategoryModelV3>>(){}.getType();
    private RecyclerView recyclerView;
    private CategoryHorizontalAdapter categoryHorizontalAdapter;
    /**
     * Selected category: the synthetic first entry after a load, then the most recently tapped
     * one.
     */
    private BynCategoryModelV3 bynCategoryModel;
    private CategoryChangeCallback categoryChangeCallback;

    /**
     * Host listener: initCategory is sent once per load with the full list, and categoryChange on
     * each tap; positions count the inserted first entry.
     */
    public interface CategoryChangeCallback {
        void categoryChange(int position, BynCategoryModelV3 category);
        void initCategory(List<BynCategoryModelV3> categories);
    }


    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        getCategory();
    }


    /**
     * Only the two-argument success path acts; failure, authorization and completion events leave
     * the strip unbuilt and show nothing.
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

        }

        @Override
        public void onFailureCallback(int code, String msg) {

        }

        @Override
        public void onSuccessCallback(String data) {

        }
    };


    /**
     * Called once from onFragmentActivityCreated; this class has no other path that requests the
     * list again.
     */
    private void getCategory() {
        BynCategoriesUtilsV3.getInstance(getContext()).getCategoriesAll(onHttpCallback);
    }

    private CategoryHorizontalAdapter.ConnectCallback callback = new CategoryHorizontalAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, BynCategoryModelV3 categoryModel) {
            // Stores the tapped position in the adapter and redraws every row, so the previously
            // selected row is refreshed too.
            categoryHorizontalAdapter.setTagId(position);
            categoryHorizontalAdapter.notifyDataSetChanged();
            bynCategoryModel = categoryModel;
            if (categoryChangeCallback != null) {
                categoryChangeCallback.categoryChange(position, categoryModel);
            }
        }
    };

    private void initView(String data) {
        // gson comes from the base class; data is the JSON array carried inside the common
        // response model.
        categoryModels = gson.fromJson(data, type);
        // An empty or null data field parses to null; the strip then holds only "首页".
        if (categoryModels == null) {
            categoryModels = new ArrayList<>();
        }
        // Synthetic entry whose id, level and parent id are all -1, so a listener can tell it
        // apart from server categories.
        BynCategoryModelV3 categoryModel = new BynCategoryModelV3();
        categoryModel.setId(-1);
        categoryModel.setLevel(-1);
        categoryModel.setParent_id(-1);
        categoryModel.setName("首页");
        categoryModel.setSname("首页");
        // Inserted at index 0, so server category n is at position n + 1 in the strip and in both
        // callbacks; for example, the third server item (index 2) is reported as position 3.
        categoryModels.add(0, categoryModel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is built on every load and replaces any earlier one.
        categoryHorizontalAdapter = new CategoryHorizontalAdapter(getContext() ,categoryModels, callback);
        recyclerView.setAdapter(categoryHorizontalAdapter);
        // After the insert the list holds at least one entry, so the default selection is always
        // the synthetic entry.
        if (categoryModels != null && categoryModels.size() > 0) {
            setBynCategoryModel(categoryModels.get(0));
        }
        if (categoryChangeCallback != null) {
            categoryChangeCallback.initCategory(categoryModels);
        }
    }

    public CategoryChangeCallback getCategoryChangeCallback() {
        return categoryChangeCallback;
    }

    public void setCategoryChangeCallback(CategoryChangeCallback categoryChangeCallback) {
        this.categoryChangeCallback = categoryChangeCallback;
    }

    /**
     * post通知
     */
    @Override
    public void post(Object event) {

    }

    @Override
    public void post() {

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
    public int setFragmentContentView() {
        return R.layout.category_fragment;
    }

    public void setBynCategoryModel(BynCategoryModelV3 bynCategoryModel) {
        this.bynCategoryModel = bynCategoryModel;
    }

    public BynCategoryModelV3 getBynCategoryModel() {
        return bynCategoryModel;
    }

    public List<BynCategoryModelV3> getCategoryModels() {
        return categoryModels;
    }
}
