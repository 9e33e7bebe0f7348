/*
 * Hosts six login and registration screens as fragments in one container, switching between them
 * by hiding every fragment built so far and then adding or showing the chosen one. The start
 * screen comes from the intent extra "0", and Back either returns to it or closes the activity.
 * The screens call the public switch methods to move between pages and the byn methods to log in
 * or to request a code. A login stores the token, then getUserInfo or getUserInfoV3 stores the
 * user and finishes the activity.
 */
package com.rennolix.tjp.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.login.v2.BynTokenModel;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.model.user.v2.BynUserModel;
import com.rennolix.tjp.biyingniao.model.user.v3.BynUserModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.BynValidateCodeCallback;
import com.rennolix.tjp.biyingniao.utils.login.v2.BynLoginUtils;
import com.rennolix.tjp.biyingniao.utils.login.v3.BynLoginUtilsV3;
import com.rennolix.tjp.biyingniao.utils.register.BynRegisterUtils;
import com.rennolix.tjp.biyingniao.utils.user.v3.BynUserUtilsV3;
import com.rennolix.tjp.fragment.login.LoginForgetPasswordFragment;
import com.rennolix.tjp.fragment.login.LoginInvitationCodeFragment;
import com.rennolix.tjp.fragment.login.LoginMainFragment;
import com.rennolix.tjp.fragment.login.LoginPasswordFragment;
import com.rennolix.tjp.fragment.login.LoginSmsFragment;
import com.rennolix.tjp.fragment.register.RegisterMainFragment;
import com.rennolix.tjp.model.FragmentMenu;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseProjectFragmentActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * The index, id and tag of each entry line up, so a position is also the list index, and the
     * tag picks the class that buildMenuFragment creates.
     */
    private List<FragmentMenu> menuList = new ArrayList<>();
    /**
     * Set by setCurrentItem, and by setTabSelection when it shows a fragment that already exists;
     * a start page that was just added does not set it.
     */
    private BaseFragment currentFragment;
    /**
     * Page now on screen; onKeyDown compares it with initPosition to decide what Back does.
     */
    private int position = 0;
    private int initPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, which builds the views through the base class. It
        // must be 0 to 5, or menuList.get throws.
        initPosition = getIntent().getIntExtra("0", 0);
        super.onCreate(savedInstanceState);
        initTabSelection();
    }

    private void initTabSelection() {
        menuList.add(new FragmentMenu(0, "LoginMainFragment", null));
        menuList.add(new FragmentMenu(1, "LoginPasswordFragment", null));
        menuList.add(new FragmentMenu(2, "LoginSmsFragment", null));
        menuList.add(new FragmentMenu(3, "LoginInvitationCodeFragment", null));
        menuList.add(new FragmentMenu(4, "LoginForgetPasswordFragment", null));
        menuList.add(new FragmentMenu(5, "RegisterMainFragment", null));
        // After a recreation each entry takes its restored fragment, found by its tag, so it is
        // hidden or shown again rather than added a second time.
        for (FragmentMenu fragmentMenu : menuList) {
            fragmentMenu.setFragment((BaseFragment) fragmentManager.findFragmentByTag(fragmentMenu.getTag()));
        }
        // Example: extra 5 opens RegisterMainFragment as the start page, so Back from that page
        // closes the activity.
        setTabSelection(menuList.get(initPosition).getId());
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.login_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        // This must run before initTabSelection. onCreate calls initTabSelection after
        // super.onCreate, which has called findViewById by then.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void setListener() {

    }

    /**
     * Pages are built lazily the first time they are selected and kept afterwards, so each page
     * keeps its state across switches.
     */
    private void setTabSelection(int pos) {
        position = pos;
        // A committed transaction cannot be reused, so each switch starts a new one.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        FragmentMenu fragmentMenu = menuList.get(pos);
        // Ids equal list indexes as built in initTabSelection, so this holds for every pos from 0
        // to 5.
        if (fragmentMenu.getId() == pos) {
            if (fragmentMenu.getFragment() == null) {
                fragmentMenu.setFragment(buildMenuFragment(fragmentMenu.getTag()));
                fragmentTransaction.add(R.id.mainView, fragmentMenu.getFragment(), fragmentMenu.getTag());
            } else {
                setCurrentFragment(fragmentMenu.getFragment());
                fragmentTransaction.show(fragmentMenu.getFragment());
                // Hide and show do not move a fragment through its lifecycle, so onResume is
                // called by hand to let a page refresh each time it reappears; a fragment not yet
                // attached is skipped.
                if (fragmentMenu.getFragment().isAdded()) {
                    fragmentMenu.getFragment().onResume();
                }
            }
        }
        fragmentTransaction.commit();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction) {
        for (FragmentMenu fragmentMenu : menuList) {
            if (fragmentMenu.getFragment() != null) {
                // Custom animations apply to the operations queued after this call in the same
                // transaction, so the hides and the later add or show all use the slide
                // animations.
                fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out);
                fragmentTransaction.hide(fragmentMenu.getFragment());
            }
        }
    }

    /**
     * Maps a tag from menuList to a new fragment instance; any other tag returns null.
     */
    public BaseFragment buildMenuFragment(String tag) {
        BaseProjectFragment fragment = null;
        switch (tag) {
            case "LoginMainFragment":
                fragment = new LoginMainFragment();
                break;
            case "LoginPasswordFragment":
                fragment = new LoginPasswordFragment();
                break;
            case "LoginSmsFragment":
                fragment = new LoginSmsFragment();
                break;
            case "LoginInvitationCodeFragment":
                fragment = new LoginInvitationCodeFragment();
                break;
            case "LoginForgetPasswordFragment": //找回密码
                fragment = new LoginForgetPasswordFragment();
                break;
            case "RegisterMainFragment": //注册
                fragment = new RegisterMainFragment();
                break;
        }
        return fragment;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * 切换到登录主界面
     */
    public void switchLoginMainFragment() {
        setCurrentItem(0);
    }

    /**
     * 切换到密码主界面
     */
    public void switchLoginPasswordFragment() {
        setCurrentItem(1);
    }

    /**
     * 切换到短信主界面
     */
    public void switchLoginSmsFragment() {
        setCurrentItem(2);
    }

    /**
     * 切换到邀请码主界面
     */
    public void switchLoginInvitationCodeFragment() {
        setCurrentItem(3);
    }

    /**
     * 切换到忘记密码主界面
     */
    public void switchLoginForgetPasswordFragment() {
        setCurrentItem(4);
    }

    /**
     * 切换到注册主界面
     */
    public void switchRegisterMainFragment() {
        setCurrentItem(5);
    }

    /**
     * Entry point for the switch methods and for Back. currentFragment is read back from menuList
     * after setTabSelection, so it is set even for a page that was just built. Example:
     * switchLoginSmsFragment passes 2 and shows LoginSmsFragment.
     */
    public void setCurrentItem(int pos) {
        setTabSelection(pos);
        setCurrentFragment(menuList.get(pos).getFragment());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From the start page Back closes the activity; from any other page it returns to the
        // start page. Every key returns false without reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (position == initPosition) {
                finishActivity();
            } else {
                setCurrentItem(initPosition);
            }
        }
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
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
     * Second step of the older login. It runs after bynOutLogin has stored the token, stores the
     * user model and closes the activity without setting a result. An authorization failure opens
     * the login activity given by the base class.
     */
    public void getUserInfo() {
        BynUserUtilsV3.getInstance(this).getUserInfo(new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String json) {

            }

            @Override
            public void onSuccessCallback(String json, BynBaseModel bynBaseModel) {
                BynUserModel userModel = gson.fromJson(bynBaseModel.data, BynUserModel.class);
                bynSpImp.setUserModel(userModel);
                showToast("登录成功");
                finishActivity();
            }

            @Override
            public void onFailureCallback(int state, String msg) {
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {
                jumpActivity(getLoginActivity());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Logs in with the mobile number, stores the returned token and then chains to getUserInfo.
     * The loading dialog is dismissed in onComplete of this call; getUserInfo shows no dialog of
     * its own.
     */
    public void bynOutLogin(String mobile) {
        showSweetDialogLoading("登陆中...");
        BynLoginUtils.getInstance(this).outLogin(mobile, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String s) {

            }

            @Override
            public void onSuccessCallback(String json, BynBaseModel bynBaseModel) {
                BynTokenModel tokenModel = gson.fromJson(bynBaseModel.data, BynTokenModel.class);
                bynSpImp.setToken(tokenModel.getToken());
                getUserInfo();
            }

            @Override
            public void onFailureCallback(int state, String msg) {
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }


    /**
     * Same flow as bynOutLogin, but with the V3 token model and the bynSpImpV3 store, and it
     * chains to getUserInfoV3.
     */
    public void bynOutLoginV3(String mobile) {
        showSweetDialogLoading("登陆中...");
        BynLoginUtilsV3.getInstance(this).outLogin(mobile, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String s) {

            }

            @Override
            public void onSuccessCallback(String json, BynBaseModel bynBaseModel) {
                BynTokenModelV3 tokenModel = gson.fromJson(bynBaseModel.data, BynTokenModelV3.class);
                bynSpImpV3.setToken(tokenModel.getToken());
                getUserInfoV3();
            }

            @Override
            public void onFailureCallback(int state, String msg) {
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }

    /**
     * Unlike getUserInfo, this sets RESULT_OK before finishing, so a caller that started this
     * activity for a result can tell that the login succeeded.
     */
    public void getUserInfoV3() {
        BynUserUtilsV3.getInstance(this).getUserInfo(new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String json) {

            }

            @Override
            public void onSuccessCallback(String json, BynBaseModel bynBaseModel) {
                BynUserModelV3 userModel = gson.fromJson(bynBaseModel.data, BynUserModelV3.class);
                bynSpImpV3.setUserModel(userModel);
                showToast("登陆成功");
                setResult(RESULT_OK);
                finishActivity();
            }

            @Override
            public void onFailureCallback(int state, String msg) {
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {
                jumpActivity(getLoginActivity());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests a validation code for password recovery. On success the server's message is shown
     * and codeCallback is notified; on failure only a toast is shown and codeCallback is not
     * called.
     */
    public void bynPhoneValidateCodeByForgetPassword(String phone, final BynValidateCodeCallback codeCallback) {
        showSweetDialogLoading("获取中...");
        BynRegisterUtils.getInstance(this).getPhoneValidateCodeByForgetPassword(phone,
                new BynHttpCallback() {
                    @Override
                    public void onSuccessCallback(String s) {

                    }

                    @Override
                    public void onSuccessCallback(String json, BynBaseModel bynBaseModel) {
                        showToast(bynBaseModel.msg);
                        codeCallback.onSuccessCallback();
                    }

                    @Override
                    public void onFailureCallback(int state, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onAuthorizationFailureCallback() {

                    }

                    @Override
                    public void onComplete() {
                        dismissSweetAlertLoadingDialog();
                    }
                });

    }

}
