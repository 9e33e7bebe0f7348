/*
 * Loads hot search words from the server once, when the activity is created, and reloads local
 * search history from SearchHistoryDao on every onResume. Both lists render into AutoFlowLayouts
 * using the same item layout. Tapping an item in either list passes its text to
 * SearchMainActivity.search. The server callbacks return early when the fragment is no longer
 * added, so late responses do not touch views.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.search.BynSearchHotWords;
import com.rennolix.tjp.biyingniao.model.search.BynSearchHotWordsModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.search.v2.BynSearchUtils;
import com.rennolix.tjp.db.SearchHistoryDao;
import com.rennolix.tjp.db.SearchHistoryDaoImp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主页
 * Search home page with two flow layouts: hot words from the server and local search history.
 */
public class SearchHotFragment extends BaseProjectFragment {

    private AutoFlowLayout hotSearchAfl, searchHistoryAfl;
    private ImageButton clearBtn;

    /**
     * Filled by a cast in onFragmentCreate; searchByKeyWord depends on it, so the host has to be a
     * SearchMainActivity.
     */
    private SearchMainActivity activity;

    @Override
    public int setFragmentContentView() {
        return R.layout.search_hot_fragment;
    }

    @Override
    public void onFragmentCreate() {
        this.activity = (SearchMainActivity) this.getActivity();
        // Created here so it exists before onResume first calls initSearchHistory.
        this.searchHistoryDao = new SearchHistoryDaoImp(getContext());
    }

    @Override
    public void findFragmentViewById(View mMainView, Bundle savedInstanceState) {
        this.hotSearchAfl = mMainView.findViewById(R.id.hotSearchAfl);
        this.searchHistoryAfl = mMainView.findViewById(R.id.searchHistoryAfl);
        this.clearBtn = mMainView.findViewById(R.id.clearBtn);
    }

    @Override
    public void setFragmentListener() {
        this.hotSearchAfl.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Taps are ignored until the hot-word list has been loaded and is non-empty.
                if (searchHotWordsModels != null && searchHotWordsModels.size() > 0){
                    searchByKeyWord(searchHotWordsModels.get(position).getTitle());
                }
            }
        });

        this.clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearchHistory();
            }
        });

        this.searchHistoryAfl.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Same guard for the history list, which is null until the first onResume.
                if (searchHistory != null && searchHistory.size() > 0){
                    searchByKeyWord(searchHistory.get(position));
                }
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        getHotWords();
    }

    /**
     * Passes the data string to initView on success and toasts the message on failure. onComplete
     * and the other callbacks take no action.
     */
    protected void getHotWords(){
        BynSearchUtils
                .getInstance(getContext())
                .getHotWords(new BynHttpCallback() {
                    @Override
                    public void onSuccessCallback(String msg, BynBaseModel baseModel) {
                        // After detach getActivity() returns null, which initView's View.inflate
                        // would receive, so the response is dropped.
                        if (!isAdded()) return;
                        initView(baseModel.data);
                    }

                    @Override
                    public void onSuccessCallback(String msg) {

                    }

                    @Override
                    public void onAuthorizationFailureCallback() {

                    }

                    @Override
                    public void onFailureCallback(int code, String msg) {
                        if (!isAdded()) return;
                        showToast(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Generic type used by gson in initView to turn the data string into BynSearchHotWords.
     */
    private Type type = new TypeToken<BynSearchHotWords>() {}.getType();
    private BynSearchHotWords bynSearchHotWords;
    private List<BynSearchHotWordsModel> searchHotWordsModels;

    /**
     * A null hot_search_words becomes an empty list, so the adapter and the click guard always see
     * a list. clearViews comes before setAdapter so a reload replaces the earlier chips instead of
     * adding to them.
     */
    private void initView(String data){
        this.bynSearchHotWords = gson.fromJson(data, type);
        if (this.bynSearchHotWords.getHot_search_words() == null){
            this.searchHotWordsModels = new ArrayList<>();
        }else{
            this.searchHotWordsModels = this.bynSearchHotWords.getHot_search_words();
        }
        this.hotSearchAfl.clearViews();

        this.hotSearchAfl.setAdapter(new FlowAdapter(this.searchHotWordsModels) {
            @Override
            public View getView(final int position) {

                View header = View.inflate(getActivity(), R.layout.search_hot_words_item, null);
                TextView title = header.findViewById(R.id.hotWordsTitle);
                title.setText(searchHotWordsModels.get(position).getTitle());
                return header;
            }
        });
    }

    private SearchHistoryDao searchHistoryDao;
    private List<String> searchHistory;
    /**
     * Each call queries the DAO again and rebuilds the layout from scratch. After deleteAll this
     * empties the visible history.
     */
    private void initSearchHistory(){
        if (searchHistory != null) searchHistory.clear();
        this.searchHistory = searchHistoryDao.querySearchHistoryList();
        this.searchHistoryAfl.clearViews();
        this.searchHistoryAfl.setAdapter(new FlowAdapter(this.searchHistory) {
            @Override
            public View getView(final int position) {

                View header = View.inflate(getActivity(), R.layout.search_hot_words_item, null);
                TextView title = header.findViewById(R.id.hotWordsTitle);
                title.setText(searchHistory.get(position));
                return header;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initSearchHistory();
    }

    private void clearSearchHistory(){
        // The first listener (cancel) only closes the dialog. The second closes it, deletes every
        // history row and redraws the history layout.
        showSweetDialog("提示", "确定清除搜索历史", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
                searchHistoryDao.deleteAll();
                initSearchHistory();
            }
        });
    }

    private void searchByKeyWord(String keyword){
        // Always passes false as the second argument of search.
        this.activity.search(keyword, false);
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }
}
