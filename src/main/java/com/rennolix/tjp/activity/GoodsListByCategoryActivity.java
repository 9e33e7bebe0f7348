/*
 * Reads the category from the intent, puts its name in the title, and adds a HomeCategoryFragment
 * with the same object under the same key. Back closes the screen.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.View;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.fragment.home.HomeCategoryFragment;

/**
 * The goods of one category (extra "0", a BynCategoryModelV3) under its name: the category goods
 * page of the home tabs, given the same category under argument "0".
 */
public class GoodsListByCategoryActivity extends BaseProjectFragmentActivity {
    /**
     * This field is set from the intent before the view setup runs, and is then used for both the
     * title and the fragment argument.
     */
    private BynCategoryModelV3 bynCategoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The category is read before super.onCreate, so it is already available if the base class
        // runs findViewById from there.
        bynCategoryModel = (BynCategoryModelV3) getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.goods_list_by_category_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        // The extra is required: without it the field is null and getName throws.
        setTitleView(bynCategoryModel.getName());
        HomeCategoryFragment homeCategoryFragment = new HomeCategoryFragment();
        Bundle bundle = new Bundle();
        // Key "0" matches the argument the fragment reads, so the object is passed on unchanged.
        bundle.putSerializable("0", bynCategoryModel);
        homeCategoryFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.mainView, homeCategoryFragment).commit();
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
