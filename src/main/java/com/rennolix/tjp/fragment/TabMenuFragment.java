/*
 * Bottom tab bar with four fixed tabs shown in a one-row horizontal grid. onFragmentCreate builds
 * the tab list and marks the first tab current, findFragmentViewById sets up the grid, and
 * onFragmentActivityCreated binds the list to a TabMenuAdapter, so that order is needed. A tap
 * goes to switchTabMenuView, which asks the MenuChangeCallback whether to switch and moves the
 * highlight only when it returns true.
 */
package com.rennolix.tjp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.menu.TabMenuAdapter;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.model.TabMenuModel;

import java.util.ArrayList;
import java.util.List;

public class TabMenuFragment extends BaseProjectFragment implements View.OnClickListener {

    /**
     * In the default list each tab id equals its list position, which lets switchTabMenuView use a
     * tapped position directly as an index.
     */
    protected List<TabMenuModel> tabMenuModelList;
    protected RecyclerView menuRecyclerView;
    protected GridLayoutManager gridLayoutManager;
    protected TabMenuAdapter tabMenuAdapter;
    protected MenuChangeCallback menuChangeCallback;
    protected TabMenuModel tabMenuModel;

    @Override
    public void onFragmentCreate() {
        tabMenuModelList = new ArrayList<>();
        tabMenuModelList.add(new TabMenuModel(0, "首页", R.drawable.icon_tabbar_index, R.drawable.icon_tabbar_index_select, "homeTab", false));
        tabMenuModelList.add(new TabMenuModel(1, "购物", R.drawable.icon_tabbar_shop, R.drawable.icon_tabbar_shop_select, "shopTab", false));
        tabMenuModelList.add(new TabMenuModel(2, "社区", R.drawable.icon_tabbar_community, R.drawable.icon_tabbar_community_select, "communityTab", false));
        tabMenuModelList.add(new TabMenuModel(3, "我的", R.drawable.icon_tabbar_mine, R.drawable.icon_tabbar_mine_select, "mineTab", true));
        setTabMenuModel(tabMenuModelList.get(0));
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.menu_view;
    }

    @Override
    public void findFragmentViewById(View fragmentInflate, Bundle savedInstanceState) {
        menuRecyclerView = fragmentInflate.findViewById(R.id.menuRecyclerView);
        // A span count of 1 with horizontal orientation lays the tabs out in a single row.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        menuRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void onFragmentActivityCreated() {
        // A second call keeps the existing adapter and only swaps in the current list, which is
        // how a list given to setTabMenuModelList reaches the screen.
        if (tabMenuAdapter == null) {
            tabMenuAdapter = new TabMenuAdapter(getContext(), tabMenuModelList, callback);
            menuRecyclerView.setAdapter(tabMenuAdapter);
        } else {
            tabMenuAdapter.setModels(tabMenuModelList);
            tabMenuAdapter.notifyDataSetChanged();
        }
    }

    private TabMenuAdapter.ConnectCallback callback = new TabMenuAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, TabMenuModel model) {
            switchTabMenuView(position);
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    public void post() {
    }

    public void switchTabMenuView(int tag_id) {
        // With no MenuChangeCallback nothing changes, neither the current model nor the highlight.
        // With one, the current model is updated before asking, so a false answer leaves
        // tabMenuModel on the new tab while the highlight stays on the old one. tag_id must lie
        // within the list, e.g. 0 to 3 for the default tabs, or get throws.
        boolean menu_change_result = false;
        if (menuChangeCallback != null) {
            setTabMenuModel(tabMenuModelList.get(tag_id));
            menu_change_result = menuChangeCallback.menuChange(tag_id, tabMenuModelList.get(tag_id));
        }

        if (menu_change_result) {
            // setTagId moves the highlight and redraws the bar.
            tabMenuAdapter.setTagId(tag_id);
        }
    }

    public void setMenuChangeCallback(MenuChangeCallback menuChangeCallback) {
        this.menuChangeCallback = menuChangeCallback;
    }

    public List<TabMenuModel> getTabMenuModelList() {
        return tabMenuModelList;
    }

    public void setTabMenuModelList(List<TabMenuModel> tabMenuModelList) {
        this.tabMenuModelList = tabMenuModelList;
    }

    public TabMenuModel getTabMenuModel() {
        return tabMenuModel;
    }

    public void setTabMenuModel(TabMenuModel tabMenuModel) {
        this.tabMenuModel = tabMenuModel;
    }

    public interface MenuChangeCallback {
        /**
         * Returns true to accept the switch to tag_id; false keeps the highlight where it was.
         */
        boolean menuChange(int tag_id, TabMenuModel tabMenuModel);
    }

}
