/*
 * Shows the user's favourites, fetched page by page through BynUserUtils with this fragment as the
 * HTTP callback. A shared page counter drives the flow: pull to refresh and the empty page's
 * reload reset it to 1, load more raises it, and a failed request lowers it again. initView parses
 * each successful response. On page 1 it either shows the empty-state fragment or replaces the
 * list, and on later pages it appends. Tapping an item opens GoodsInfoActivity for that product.
 */
package com.rennolix.tjp.fragment.collect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.adapter.collect.CollectListAdapter;
import com.rennolix.tjp.adapter.goods.ListDividerItemDecoration;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.collect.BynCollectData;
import com.rennolix.tjp.biyingniao.model.collect.BynCollectModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.user.v2.BynUserUtils;
import com.rennolix.tjp.fragment.error.DataEmptyFragment;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 我的收藏
 * User's favourites list with pull to refresh, paging, and an empty-state fragment.
 */
public class CollectFragment extends BaseProjectFragment implements BynHttpCallback {

    /**
     * Taken in onFragmentCreate and used by initView each time the empty page is shown or hidden,
     * so responses are expected only after creation.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;
    private CollectListAdapter collectListAdapter;
    /**
     * Captures BynCollectData as a Type for gson.fromJson in initView.
     */
    private Type type = new TypeToken<BynCollectData>() {
    }.getType();
    /**
     * The 1-based page that the next request asks for; the refresh listener, the reload callback
     * and the failure callback all move it.
     */
    private int page = 1;
    private DataEmptyFragment dataEmptyFragment;

    @Override
    public int setFragmentContentView() {
        return R.layout.collect_fragment;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void onFragmentCreate() {
        fragmentManager = getFragmentManager();
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {

        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(getContext());
        headerView.setColorSchemeColors(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(headerView);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ListDividerItemDecoration(getContext()));
    }

    @Override
    public void setFragmentListener() {
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getCollect(false);
                // The refresh indicator closes right after the request is sent, not when the
                // response arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page goes up before the request; a failure rolls it back.
                page++;
                getCollect(false);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        getCollect(false);
    }

    private void getCollect(boolean show) {
        // The loading dialog appears only when show is true, as from the empty page's reload;
        // onComplete closes it either way.
        if (show) showSweetDialogLoading("加载中...");
        BynUserUtils.getInstance(getContext()).getUserCollects(page, this);
    }

    @Override
    public void onSuccessCallback(String json) {

    }

    @Override
    public void onSuccessCallback(String json, BynBaseModel bynBaseModel) {
        // Responses with empty data are dropped in initView, leaving the list as it was.
        initView(bynBaseModel.data);
    }

    @Override
    public void onFailureCallback(int code, String msg) {
        // A failed first page keeps page at 1; a failed later page, e.g. page 3, goes back to 2,
        // so the next load more asks for 3 again.
        if (page > 1) page--;
        showToast(msg);
    }

    @Override
    public void onComplete() {
        dismissSweetAlertLoadingDialog();
    }

    @Override
    public void onAuthorizationFailureCallback() {
        // An authorization failure sends the user to the login activity.
        jumpActivity(getLoginActivity());
    }

    private void initView(String json) {
        if (TextUtils.isEmpty(json)) return;
        BynCollectData bynCollectData = gson.fromJson(json, type);

        fragmentTransaction = fragmentManager.beginTransaction();
        // Emptiness is judged only on page 1; an empty later page, such as page 3 with no items,
        // takes the else branch, hides the empty view and appends nothing.
        if (page == 1 && (bynCollectData.getData() == null || bynCollectData.getData().size() == 0)) {
            // The isAdded check keeps the empty fragment from being added twice when page 1 comes
            // back empty again.
            if (!getErrorFragment().isAdded()) {
                fragmentTransaction.add(getErrorViewFrame().getId(), getErrorFragment());
                fragmentTransaction.commitAllowingStateLoss();
                visibilityErrorViewFrame(View.VISIBLE);
            }
        } else {
            fragmentTransaction.remove(getErrorFragment());
            // committed, so the empty page is added again when the list empties
            fragmentTransaction.commitAllowingStateLoss();
            visibilityErrorViewFrame(View.GONE);
        }

        if (collectListAdapter == null) {
            // The first parsed response always builds the adapter, even with an empty or null
            // list, so later pages have something to add to.
            collectListAdapter = new CollectListAdapter(getContext(), bynCollectData.getData(), callback);
            recyclerView.setAdapter(collectListAdapter);
        } else {
            if (page > 1) {
                // A later page without a data list adds nothing.
                if (bynCollectData.getData() != null) {
                    for (BynCollectModel bynCollectModel : bynCollectData.getData()) {
                        collectListAdapter.addItem(bynCollectModel);
                    }
                }
            } else {
                // Page 1 replaces the whole list, which is how a refresh drops items loaded from
                // later pages.
                collectListAdapter.setModels(bynCollectData.getData());
            }
            collectListAdapter.notifyDataSetChanged();
        }
    }

    private CollectListAdapter.ConnectCallback callback = new CollectListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int pos, BynCollectModel model) {
            // The product is passed under position keys: the mall id under "0", the item id under
            // "1" and an empty string under "2".
            Map<String, Object> map = new HashMap<>();
            map.put("0", model.getMall_id());
            map.put("1", model.getItem_id());
            map.put("2", "");
            jumpActivity(GoodsInfoActivity.class, false, map);
        }
    };

    private BaseFragment getErrorFragment() {
        // Built once and reused, so initView adds and removes the same instance; its arguments
        // carry the image under key "0" and the message under key "1".
        if (dataEmptyFragment == null) {
            dataEmptyFragment = new DataEmptyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("0", R.drawable.data_null);
            bundle.putString("1", "还没有收藏产品呢");
            dataEmptyFragment.setArguments(bundle);
            dataEmptyFragment.setReloadCallback(reloadCallback);
        }
        return dataEmptyFragment;
    }

    private DataEmptyFragment.ReloadCallback reloadCallback = new DataEmptyFragment.ReloadCallback() {
        @Override
        public void reload() {
            // Restarts from the first page and, unlike pull to refresh, shows the loading dialog.
            page = 1;
            getCollect(true);
        }
    };

    @Override
    public boolean isErrorView() {
        return true;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }
}
