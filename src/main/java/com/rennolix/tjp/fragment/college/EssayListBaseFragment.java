/*
 * Lists business-school essays grouped by category. onFragmentCreate reads the back flag,
 * findFragmentViewById sets up a pull-down-only refresh layout around a vertical list, and
 * setFragmentListener sets the title and the refresh handler. onFragmentActivityCreated then
 * starts the first load. initData asks the college service for the categories, and initView parses
 * the reply with Gson. It creates the category adapter once and later only swaps its models. Taps
 * on an essay or a category's more button open other screens, passing their data in a map keyed
 * "0" and "1".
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
import com.rennolix.tjp.activity.college.EssayListByIdActivity;
import com.rennolix.tjp.adapter.essay.EssayCategoryAdapter;
import com.rennolix.tjp.adapter.essay.EssayHorizontalListAdapter;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.rennolix.model.EssayCategoryModel;
import com.rennolix.tjp.rennolix.model.EssayModel;
import com.rennolix.tjp.utils.MenuUtils;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.college.YzCollegeUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商学院: one row per essay category, its first essays side by side and a "more" button that
 * opens the category's whole list. A pull-down reloads the rows. With argument "isBack" true
 * (a screen of its own) the title bar has a back button.
 */
public class EssayListBaseFragment extends BaseMenuFragment {

    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;
    private EssayCategoryAdapter essayCategoryAdapter;
    /**
     * A Type token is needed because Gson cannot learn the element type of a generic List from a
     * class literal.
     */
    private Type type = new TypeToken<List<EssayCategoryModel>>() {
    }.getType();
    private boolean isBack;

    /**
     * "更多" opens the category's list, with its id under "0" and its title under "1".
     */
    private EssayCategoryAdapter.ConnectCallback categoryCallback = new EssayCategoryAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, EssayCategoryModel model) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", model.getId());
            map.put("1", model.getTitle());
            jumpActivity(EssayListByIdActivity.class, false, map);
        }
    };

    /**
     * An essay tap opens its page, with the essay URL under "0" and its title under "1".
     */
    private EssayHorizontalListAdapter.ConnectCallback essayCallback = new EssayHorizontalListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, EssayModel essayModel) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", essayModel.getUrl());
            map.put("1", essayModel.getTitle());
            jumpActivity(EssayInfoActivity.class, false, map);
        }
    };

    @Override
    public void onFragmentCreate() {
        // False when there are no arguments or the flag is absent, so no back button is added.
        isBack = getArguments() != null && getArguments().getBoolean(MenuUtils.IS_BACK, false);
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.essay_list_base_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(header);
        // Only pull-down refresh; there is no paging, since each load returns the whole category
        // list.
        twinklingRefreshLayout.setEnableLoadmore(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setFragmentListener() {
        setTitleView(initTitle("商学院"));
        // The back button is added only when the flag from onFragmentCreate is true; it finishes
        // the host activity.
        if (isBack) {
            setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initData();
                // finishRefreshing runs right after the request starts, so the spinner stops
                // before the reply arrives; the list changes later in initView.
                refreshLayout.finishRefreshing();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // First load; later loads come only from pull-down refresh.
        initData();
    }

    private void initData() {
        // Only the two-argument success carries data, and a failure shows the server message as a
        // toast; the other callbacks do nothing.
        YzCollegeUtils.getInstance(getContext()).getCollegeCategory(new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String data) {

            }

            @Override
            public void onSuccessCallback(String data, YzBaseModel yzBaseModel) {
                initView(yzBaseModel.data);
            }

            @Override
            public void onFailureCallback(int code, String msg) {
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
        // gson comes from the base class; the reply's data string must be a JSON array of
        // categories.
        List<EssayCategoryModel> categoryModels = gson.fromJson(json, type);
        // The first reply creates the adapter with both callbacks; replies from refreshes reuse
        // it, replacing its models and notifying it.
        if (essayCategoryAdapter == null) {
            essayCategoryAdapter = new EssayCategoryAdapter(getContext(), categoryModels, categoryCallback, essayCallback);
            recyclerView.setAdapter(essayCategoryAdapter);
        } else {
            essayCategoryAdapter.setModels(categoryModels);
            essayCategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the white title colour is applied again after returning from
        // another screen.
        setSysTitleColor(R.color.white, true);
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post(Object o) {

    }

    @Override
    public void post() {

    }
}
