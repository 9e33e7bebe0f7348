/*
 * Shows a web page whose URL and title arrive as the string extras "0" and "1", hosting a
 * TargetWebFragment in R.id.mainView. onCreate packs both extras into a TargetType1 before the
 * base onCreate runs, findViewById passes that object and the title to the fragment as arguments,
 * and onKeyDown hands the back key to the same fragment.
 */
package com.rennolix.tjp.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.target.TargetWebFragment;

public class BaseProjectWebActivity extends BaseProjectFragmentActivity {
    private TargetWebFragment targetWebFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Replaced in onCreate by the "0" extra, which is null when that extra is absent, so this
     * default does not survive onCreate.
     */
    private String url = "https://www.sina.com.cn";
    private String title;
    private TargetType1 targetType1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so targetType1 is built before any setup the base onCreate
        // runs.
        this.url = this.getIntent().getStringExtra("0");
        this.title = this.getIntent().getStringExtra("1");
        targetType1 = new TargetType1();
        targetType1.setTitle(this.title);
        targetType1.setUrl(this.url);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.base_project_web_activity);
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
    public boolean initClipboard() {
        return false;
    }

    @Override
    public void findViewById() {
        fragmentManager = this.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // After a recreation the restored fragment is kept, so a second one is not added over it.
        targetWebFragment = (TargetWebFragment) fragmentManager.findFragmentById(R.id.mainView);
        if (targetWebFragment != null) {
            return;
        }
        targetWebFragment = new TargetWebFragment();
        Bundle bundle = new Bundle();
        // PARA_1 carries the TargetType1 object and PARA_2 repeats the title alone.
        bundle.putSerializable(PARA_1, targetType1);
        bundle.putString(PARA_2, this.title);
        targetWebFragment.setArguments(bundle);

        fragmentTransaction.add(R.id.mainView, targetWebFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setListener() {

    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed whenever the fragment exists, whatever the fragment does with
        // it; all other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (targetWebFragment != null) {
                this.targetWebFragment.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }

            return true;
        }

        return false;
    }
}
