/*
 * Runs a goods search screen whose results page is a GoodsMallFragment, built from the search type
 * and the text passed in the intent. A search action from the parent search screen reaches the
 * fragment only when its text differs from the last one.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rennolix.tjp.R;
import com.rennolix.tjp.fragment.goods.GoodsMallFragment;

public class GoodsListBySearchActivity extends SearchMainActivity {

    private Bundle bundle = new Bundle();
    private GoodsMallFragment goodsMallFragment;
    private int searchType;
    private String searchValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate. That way searchType (default 1) and
        // searchValue are already set if the parent asks getPageFragment for the page during its
        // own creation.
        searchType = getIntent().getIntExtra("0", 1);
        searchValue = getIntent().getStringExtra("1");
        super.onCreate(savedInstanceState);
        // After a recreation the page is the restored fragment, which getPageFragment did not make.
        if (savedInstanceState != null) {
            goodsMallFragment = (GoodsMallFragment) getSupportFragmentManager().findFragmentById(R.id.mainView);
        }
        // Type 1, which is also the default when the extra is missing, passes the incoming text to
        // recoverSearch.
        if(searchType == 1){
            recoverSearch(searchValue);
        }
    }

    @Override
    protected boolean autoShowInput() {
        return false;
    }

    @Override
    protected Fragment getPageFragment() {
        goodsMallFragment = new GoodsMallFragment();
        bundle.putInt("0", searchType);
        bundle.putString("1", searchValue);
        goodsMallFragment.setArguments(bundle);
        return goodsMallFragment;
    }

    @Override
    protected void searchDoneAction(int position, String searchValue) {
        setAfterTextChanged(true);
        // Repeating the same text does not reload the results. After emptySearchValue, any
        // non-empty text counts as new.
        if (!searchValue.equals(this.searchValue)) {
            this.searchValue = searchValue;
            goodsMallFragment.searchValueChange(searchValue);
        }
    }

    @Override
    public String getParentSearchValue() {
        return searchValue.trim();
    }

    @Override
    public void emptySearchValue() {
        searchValue = "";
    }
}
