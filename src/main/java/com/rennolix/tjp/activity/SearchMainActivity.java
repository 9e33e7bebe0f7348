/*
 * Runs the search entry screen: a text field with live suggestions from a remote service, a local
 * search history, and a page fragment shown under the field. Each edit either hides the suggestion
 * list (empty text) or fetches suggestions, whose JSON string array is parsed and shown in a
 * reused adapter. Typing a query, pressing the search key or tapping a suggestion all go through
 * search, which records the keyword once in history. search then calls searchDone, which fills the
 * field, hides the list and calls searchDoneAction to open the results screen. The
 * isAfterTextChanged flag gates fetching: it is turned off on pause and whenever the field is
 * filled by code, and turned back on in onResume. Subclasses can swap the fragment, the keyboard
 * behaviour and the final action.
 */
package com.rennolix.tjp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.search.SearchSuggestAdapter;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.search.v3.BynSearchUtilsV3;
import com.rennolix.tjp.db.SearchHistoryDao;
import com.rennolix.tjp.db.SearchHistoryDaoImp;
import com.rennolix.tjp.fragment.search.SearchMallFragment;
import com.rennolix.tjp.utils.SoftKeyboardUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMainActivity extends BaseProjectFragmentActivity {

    private ImageButton backBtn, emptyBtn;
    private TextView searchBtn;
    private EditText searchEd;
    /**
     * Local store of past keywords, used by search to skip keywords already saved.
     */
    private SearchHistoryDao searchHistoryDao;
    private FragmentManager fragmentManager;
    /**
     * Kept as a field but used only once, when the page fragment is first added.
     */
    private FragmentTransaction fragmentTransaction;

    private RecyclerView suggestRecyclerView;

    private List<String> searchSuggest;
    private LinearLayoutManager linearLayoutManager;
    private SearchSuggestAdapter searchSuggestAdapter;

    /**
     * Gson target type used to parse the suggestion payload, which is a JSON array of strings.
     */
    private Type type = new TypeToken<List<String>>() {
    }.getType();

    private List<String> keyWords;

    /**
     * When false, edits to searchEd fetch no suggestions; this keeps text set by code or while
     * paused from calling the service.
     */
    private boolean isAfterTextChanged = true;

    /**
     * The last keyword passed to searchDone, read back by getParentSearchValue; it stays "" until
     * the first search.
     */
    private String searchValue = "";

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchEd must already be assigned when super.onCreate returns, because it is focused
        // here.
        if (autoShowInput()) {
            showSoftInputFromWindow(this, searchEd);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.search_main_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        searchHistoryDao = new SearchHistoryDaoImp(this);
        backBtn = findViewById(R.id.backBtn);
        searchBtn = findViewById(R.id.searchBtn);
        searchEd = findViewById(R.id.searchEd);
        emptyBtn = findViewById(R.id.emptyBtn);
        suggestRecyclerView = findViewById(R.id.suggestRecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        suggestRecyclerView.setLayoutManager(linearLayoutManager);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The page fragment is added into mainView on the first creation; a recreation keeps the
        // restored one.
        if (fragmentManager.findFragmentById(R.id.mainView) == null) {
            fragmentTransaction.add(R.id.mainView, getPageFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyboardUtil.hideSoftKeyboard(SearchMainActivity.this);
                finishActivity();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(searchEd.getText().toString().trim(), true);
            }
        });
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEd.setText("");
                emptySearchValue();
            }
        });
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(searchEd.getText().toString().trim())) {
                    // INVISIBLE keeps the clear button's space in the layout, so the field does
                    // not shift as text comes and goes.
                    emptyBtn.setVisibility(View.INVISIBLE);
                } else {
                    emptyBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isAfterTextChanged) {
                    // Empty text reaches initSearchSuggestView with "", which hides the list
                    // without any network call.
                    if (TextUtils.isEmpty(searchEd.getText().toString().trim())) {
                        initSearchSuggestView(searchEd.getText().toString().trim());
                    } else {
                        getSearchSuggest(searchEd.getText().toString().trim());
                    }
                }
            }
        });
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //按搜索键时,跳到列表页面
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftKeyboardUtil.hideSoftKeyboard(SearchMainActivity.this);
                    search(searchEd.getText().toString().trim(), true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * keyWord is expected already trimmed by the callers; blank input stops at the toast and
     * nothing is saved. A keyword already in history is not inserted again, and every search
     * reaches searchDone with type 1.
     */
    public void search(String keyWord, boolean setEd) {
        if (TextUtils.isEmpty(keyWord)) {
            showToast("请先输入关键词");
            return;
        }
        //判断本地是否存在,存在就不保存,不存在就保存
        keyWords = searchHistoryDao.querySearchHistoryByKeyWords(keyWord);
        if (keyWords == null || keyWords.size() == 0) {
            searchHistoryDao.insertSearchHistory(keyWord);
        }
        searchDone(1, keyWord, setEd);
    }

    private void getSearchSuggest(String keyWord) {
        // Only the callback that carries a model does anything: its data string goes to
        // initSearchSuggestView. Failures and authorization errors leave the list as it was.
        BynSearchUtilsV3.getInstance(this).getSearchSuggestByKeyWord(keyWord, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onSuccessCallback(String msg, BynBaseModel data) {
                initSearchSuggestView(data.data);
            }

            @Override
            public void onFailureCallback(int errorCode, String msg) {

            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The list is hidden in three cases: the payload is empty, the payload parses to no items, or
     * the field has been cleared by the time the reply arrives. Otherwise the list is shown. The
     * adapter is built on the first non-empty reply and only refilled after that.
     */
    private void initSearchSuggestView(String data) {
        if (TextUtils.isEmpty(data)) {
            suggestRecyclerView.setVisibility(View.GONE);
            return;
        }
        searchSuggest = gson.fromJson(data, type);
        if (searchSuggest == null || searchSuggest.size() == 0) {
            suggestRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(searchEd.getText().toString().trim())) {
            suggestRecyclerView.setVisibility(View.GONE);
            return;
        }
        suggestRecyclerView.setVisibility(View.VISIBLE);
        if (searchSuggestAdapter == null) {
            searchSuggestAdapter = new SearchSuggestAdapter(this, searchSuggest, callback);
            suggestRecyclerView.setAdapter(searchSuggestAdapter);
        } else {
            searchSuggestAdapter.setModels(searchSuggest);
            searchSuggestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping a suggestion searches for that suggestion's title.
     */
    private SearchSuggestAdapter.ConnectCallback callback = new SearchSuggestAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, String title) {
            searchByKeyWord(title);
        }
    };

    private void searchByKeyWord(final String keyWord) {
        suggestRecyclerView.setVisibility(View.GONE);
        search(keyWord, true);
    }

    @Override
    protected void onPause() {
        if (suggestRecyclerView != null && suggestRecyclerView.getVisibility() == View.VISIBLE) {
            suggestRecyclerView.setVisibility(View.GONE);
        }
        // Fetching is turned off while another screen is in front. onResume turns it back on,
        // which also clears the "off" set by searchDone before it opened the results screen.
        setAfterTextChanged(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAfterTextChanged(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open suggestion list and only finishes the screen when the list
            // is already hidden.
            if (suggestRecyclerView.getVisibility() == View.GONE) {
                finishActivity();
            } else {
                suggestRecyclerView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    //弹出键盘
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus is requested before the window is told to keep the keyboard visible, so the
        // keyboard opens on this field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    //是否自动弹出键盘
    protected boolean autoShowInput() {
        return true;
    }

    /**
     * Empty hook called after the clear button empties the field; subclasses may override it.
     */
    public void emptySearchValue() {
    }

    protected Fragment getPageFragment() {
        return new SearchMallFragment();
    }

    public void setAfterTextChanged(boolean isAfterTextChanged) {
        this.isAfterTextChanged = isAfterTextChanged;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    /**
     * 从列表页面搜索恢复值
     *
     * @param value 值
     */
    protected void recoverSearch(String value) {
        // Fetching is turned off before setText so that restoring the value does not open the
        // suggestion list.
        setAfterTextChanged(false);
        searchEd.setText(value);
        // The cursor is placed at the trimmed length: for "  shoe" (length 6, trimmed 4) it lands
        // at 4 and not at the end. Trailing spaces are likewise left after it.
        searchEd.setSelection(searchEd.getText().toString().trim().length());
    }

    protected void searchDone(int type, String value, boolean setEd) {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        // The value is stored before the field changes, so getParentSearchValue returns it even
        // when setEd is false.
        searchValue = value;
        // Turned off before setText so the programmatic text does not start a suggestion fetch.
        setAfterTextChanged(false);
        if (setEd) {
            searchEd.setText(value);
            searchEd.setSelection(searchEd.getText().toString().trim().length());
        }
        suggestRecyclerView.setVisibility(View.GONE);
        searchDoneAction(type,value);
    }

    protected void searchDoneAction(int type, String value) {
        // The results screen reads its arguments by position: key "0" is the search type and key
        // "1" is the keyword.
        Map<String, Object> map = new HashMap<>();
        map.put("0", type);
        map.put("1", value);
        jumpActivity(GoodsListBySearchActivity.class, false, map);
    }

    public String getParentSearchValue() {
        // Trimmed copy of the last searched keyword, or "" before any search.
        return searchValue.trim();
    }
}
