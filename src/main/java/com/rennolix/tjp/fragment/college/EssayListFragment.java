/*
 * Shows one college entry's essays as a paged, vertically scrolling list with pull-down refresh
 * and pull-up loading. The entry id comes from the fragment arguments under key "0". Each request
 * goes through YzCollegeUtils with the current page and that id, and initView parses the answer's
 * data string into EssayData. The shared page counter drives both the request and how initView
 * merges results: page 1 replaces the adapter's rows, while higher pages append to them. Tapping a
 * row opens EssayInfoActivity with the essay's url under "0" and its title under "1".
 */
package com.rennolix.tjp.fragment.college;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.college.EssayInfoActivity;
import com.rennolix.tjp.adapter.essay.EssayListAdapter;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.rennolix.model.EssayData;
import com.rennolix.tjp.rennolix.model.EssayModel;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.college.YzCollegeUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EssayListFragment extends BaseProjectFragment {

    private RecyclerView recyclerView;
    /**
     * 1-based page sent with each request. It is reset to 1 on pull-down, raised by one on
     * pull-up, and lowered again on failure, but never below 1.
     */
    private int page = 1;
    /**
     * Created by the first successful answer; later answers feed this same adapter through addItem
     * or setModels.
     */
    private EssayListAdapter essayListAdapter;
    private int id;
    private EssayData essayData;
    /**
     * Gson target type used by initView to parse the answer's data string into EssayData.
     */
    private Type type = new TypeToken<EssayData>() {
    }.getType();
    /**
     * Holds only the models from the latest answer, not every row the adapter has gathered across
     * pages.
     */
    private List<EssayModel> essayModels;
    /**
     * Row-tap handler handed to the adapter. The keys "0" and "1" are the extras the opened
     * activity receives.
     */
    private EssayListAdapter.ConnectCallback callback = new EssayListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int pos, EssayModel essayModel) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", essayModel.getUrl());
            map.put("1", essayModel.getTitle());
            jumpActivity(EssayInfoActivity.class, false, map);
        }
    };
    private TwinklingRefreshLayout twinklingRefreshLayout;

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object o) {

    }


    @Override
    public void onFragmentCreate() {
        // getInt gives 0 when the key is absent; getArguments must not return null at this point.
        id = getArguments().getInt("0");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.essay_list_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        // These views must be found before setFragmentListener and initView use them.
        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(header);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setFragmentListener() {
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                initData();
                // initData only starts the request, so the header closes before the answer
                // arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request; a failed request moves it back, so the
                // next pull-up asks for the same page again.
                page += 1;
                initData();
                // As with refresh, the footer closes as soon as the request is sent, not when the
                // page comes back.
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        initData();
    }

    private void initData() {
        // The raw string callback is empty; the list is built only from the data field of the
        // parsed base model. A page answered after a pull-down has reset the list, or after the
        // page has gone, is dropped.
        final int requestPage = page;
        YzCollegeUtils.getInstance(getContext()).getCollegeInfoById(page, id, new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String data) {

            }

            @Override
            public void onSuccessCallback(String data, YzBaseModel yzBaseModel) {
                if (requestPage > page || !isAdded()) {
                    return;
                }
                initView(yzBaseModel.data);
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // This runs before the isAdded check, so the counter is restored even when no
                // toast can be shown. A failed first load or refresh leaves page at 1.
                if (page > 1) {
                    page--;
                }
                if (!isAdded()) {
                    return;
                }
                showToast(msg);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onAuthorizationFailureCallback() {

            }
        });
    }

    private void initView(String json) {
        essayData = gson.fromJson(json, type);
        // A missing data array becomes an empty list. A page-1 answer with no essays therefore
        // clears the shown rows instead of failing.
        if (essayData.getData() == null) {
            essayModels = new ArrayList<>();
        } else {
            essayModels = essayData.getData();
        }
        // The first answer creates the adapter, whatever page it was for.
        if (essayListAdapter == null) {
            essayListAdapter = new EssayListAdapter(getContext(), essayModels, callback);
            recyclerView.setAdapter(essayListAdapter);
        } else {
            // Example: on page 3, an answer with 5 essays adds 5 rows and refreshes once. An empty
            // answer on page 3 adds nothing and skips the refresh.
            if (page > 1) {
                if (essayModels != null && essayModels.size() > 0) {
                    for (EssayModel essayModel : essayModels) {
                        essayListAdapter.addItem(essayModel);
                    }
                    essayListAdapter.notifyDataSetChanged();
                }
            } else {
                // On page 1 (first load or pull-down), this answer's models replace all rows.
                essayListAdapter.setModels(essayModels);
                essayListAdapter.notifyDataSetChanged();
            }
        }
    }

}
