/*
 * Shows the essays for one id under a given title: the id (extra "0") and the title (extra "1")
 * come from the launching intent, the title bar shows the title, and an EssayListFragment that
 * gets the id as argument "0" is placed in R.id.mainView. The back button closes the screen.
 */
package com.rennolix.tjp.activity.college;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.fragment.college.EssayListFragment;

/**
 * 文章列表
 */
public class EssayListByIdActivity extends BaseProjectFragmentActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Bundle bundle;
    private EssayListFragment essayListFragment;
    private String title;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are read before super.onCreate, so anything the base class runs from onCreate
        // already sees them. A missing extra leaves id at 0 and title null.
        id = getIntent().getIntExtra("0", 0);
        title = getIntent().getStringExtra("1");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        this.setContentView(R.layout.essay_list_by_id_activity);
    }

    @Override
    public void findViewById() {
        this.setSysTitleColor(R.color.white, true);
        this.setTitleView(title);
        fragmentManager = this.getSupportFragmentManager();
        // The transaction and the fragment are built on every call but are used only when the
        // container is still empty.
        fragmentTransaction = fragmentManager.beginTransaction();
        essayListFragment = new EssayListFragment();
        bundle = new Bundle();
        // The same key "0" carries the id from the intent into the fragment's arguments.
        bundle.putInt("0", id);
        essayListFragment.setArguments(bundle);
        // A recreation keeps the restored list, and no second one is added over it.
        if (fragmentManager.findFragmentById(R.id.mainView) == null) {
            fragmentTransaction.add(R.id.mainView, essayListFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void setListener() {
        this.setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }


}
