/*
 * Hosts the app's bottom tab menu and swaps the page fragment shown in mainView as tabs change.
 * findViewById adds a TabMenuFragment to menuLin and commits it at once. onCreate then selects the
 * menu's initial tab, registers with the Tencent push service and asks for the phone-state
 * permission. Tab changes come back through menuChangeCallback, which blocks login-only tabs until
 * a user is present; setTabSelection then hides every built page, builds or shows the chosen one
 * and records it as currentFragment. The back key and the page callback read currentFragment to
 * choose between passing the key to a web page, returning to tab 0, or calling exit.
 */
package com.rennolix.tjp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.model.TabMenuModel;
import com.rennolix.tjp.utils.MenuUtils;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseProjectFragmentActivity {

    /**
     * Request code 256, which identifies the result of the phone-state permission request.
     */
    private static final int REQ_PERMISSION_CODE = 256; //授权权限标识

    private LinearLayout menuLin;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    protected TabMenuFragment tabMenuFragment;
    private BaseMenuFragment currentFragment;
    private int indexTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabSelection();
        initXGPush();
        checkPublishPermission();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.main_activity);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void findViewById() {
        menuLin = findViewById(R.id.menuLin);
        fragmentManager = getSupportFragmentManager();
        // commitNow runs the transaction immediately rather than queueing it, so the menu fragment
        // is attached by the time this method returns.
        fragmentTransaction = fragmentManager.beginTransaction();
        initTabMenuFragment();
        fragmentTransaction.add(R.id.menuLin, initTabMenuFragment());
        fragmentTransaction.commitNow();
    }

    @Override
    public void setListener() {

    }

    /**
     * Creates a new menu fragment, stores it in tabMenuFragment and wires its tab changes to
     * menuChangeCallback.
     */
    public TabMenuFragment initTabMenuFragment() {
        tabMenuFragment = new TabMenuFragment();
        tabMenuFragment.setMenuChangeCallback(menuChangeCallback);
        return tabMenuFragment;
    }

    //初始化tab选择
    protected void initTabSelection(){
        // Reads the menu's current model, so tabMenuFragment must already be set and its model
        // available.
        setTabSelection(tabMenuFragment.getTabMenuModel().getId());
    }

    //点击切换
    protected TabMenuFragment.MenuChangeCallback menuChangeCallback = new TabMenuFragment.MenuChangeCallback() {
        @Override
        public boolean menuChange(int index, TabMenuModel tabMenuModel) {
            indexTemp = index;
            if(tabMenuModel.isLogin()) {
                if(isUserInfo()) {
                    setTabSelection(index);
                    return true;
                }else{
                    jumpActivity(getLoginActivity());
                    return false;
                }
            }else{
                setTabSelection(index);
                return true;
            }
        }
    };

    //切换页面
    private void setTabSelection(int index) {
        // A fresh transaction is needed each time, because the one from findViewById has already
        // been committed.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        // index serves as both the list position and the expected model id. Only when the model at
        // that position has that id is a page built or shown; otherwise the transaction only hides
        // pages.
        TabMenuModel model = tabMenuFragment.getTabMenuModelList().get(index);
        menuLin.setVisibility(model.isShowBottomMenu() ? View.VISIBLE : View.GONE);
        if (model.getId() == index) {
            // Pages are built lazily on first selection and kept on the model, so later selections
            // reuse the same fragment through show. onResume is called by hand because hide and
            // show do not change a fragment's lifecycle state.
            if (model.getFragment() == null) {
                model.setFragment(MenuUtils.getInstance(this, menuCallback).buildTabMenuFragment(model.getTabType(), model.getName(), model.getUrl()));
                fragmentTransaction.add(R.id.mainView, model.getFragment());
            } else {
                fragmentTransaction.show(model.getFragment());
                if(model.getFragment().isAdded()){
                    model.getFragment().onResume();
                }
            }
            setCurrentFragment(model.getFragment());
        }
        // commit is queued, so the swap appears after the current message finishes.
        fragmentTransaction.commit();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        for(TabMenuModel model : tabMenuFragment.getTabMenuModelList()){
            if(model.getFragment() != null) {
                fragmentTransaction.hide(model.getFragment());
            }
        }
    }

    /**
     * 用于子页面callback
     */
    private BaseMenuFragment.MenuCallback menuCallback = new BaseMenuFragment.MenuCallback() {
        @Override
        public void menuCallback(String url) {
            // On tab 0, a web-type page makes this callback call exit. Every other case switches
            // the menu back to tab 0.
            if(indexTemp == 0 && currentFragment != null){
                if(currentFragment.isWebType()) {
                    exit();
                }else{
                    tabMenuFragment.switchTabMenuView(0);
                }
            }else{
                tabMenuFragment.switchTabMenuView(0);
            }
        }
    };

    public BaseMenuFragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseMenuFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    //重写回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the current page if it is web-type, and to exit otherwise; false is
        // returned in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(currentFragment != null && currentFragment.isWebType()) {
                currentFragment.onKeyDown(keyCode, event);
            }else{
                exit();
            }
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     *  |功能描述： 初始化信鸽推送服务
     */
    private void initXGPush() {
        //初始化信鸽推送服务
        XGPushManager.registerPush(this);
    }

    /**
     *  |功能描述: 获取发布权限
     */
    private boolean checkPublishPermission() {
        // Only READ_PHONE_STATE is checked. The method returns true when the permission is already
        // granted, and false after starting a request whose result comes back with code 256.
        List<String> permissionArray = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionArray.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissionArray.size() != 0) {
            // toArray copies the one pending permission into the array.
            ActivityCompat.requestPermissions(this, permissionArray.toArray(new String[1]), REQ_PERMISSION_CODE);
        } else {
            return true;
        }
        return false;
    }
}
