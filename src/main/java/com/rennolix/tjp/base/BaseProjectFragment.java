/*
 * Base class for fragments. onCreate creates a Gson and four preference-store singletons, and the
 * class wraps StatusBarUtil calls for status bar tinting and light or dark icons. It also resolves
 * which main screen, login screen and stored user apply. Those last four methods all pick a branch
 * the same way: TjpUtils.bynLogin first, then the integer in the login_channel string resource,
 * with zero selecting the Yz classes and store.
 */
package com.rennolix.tjp.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.biyingniao.sp.v2.BynSpImp;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.utils.TjpUtils;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

public abstract class BaseProjectFragment extends BaseFragment {
    protected Gson gson;
    protected SpImp spImp;
    protected BynSpImp bynSpImp;
    protected BynSpImpV3 bynSpImpV3;
    protected YzSpImp yzSpImp;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The Gson instance and the four preference singletons are assigned before super.onCreate
        // runs, using getContext(), which is available once the fragment is attached.
        gson = new Gson();
        spImp = SpImp.getInstance(getContext());
        bynSpImp = BynSpImp.getInstance(getContext());
        bynSpImpV3 = BynSpImpV3.getInstance(getContext());
        yzSpImp = YzSpImp.getInstance(getContext());
        super.onCreate(savedInstanceState);
    }

    public void setSysTranslucentTitleColor(int color, @Nullable View otherView) {
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), color, otherView);
    }

    /**
     * Applies the translucent tint first, then switches the status bar icons to light or dark
     * mode.
     */
    public void setSysTranslucentTitleColor(int color, @Nullable View otherView, boolean lightmode) {
        setSysTranslucentTitleColor(color, otherView);
        setLightMode(lightmode);
    }

    /**
     * Sets an opaque status bar color, then applies the translucent tint for otherView, then sets
     * the icon mode.
     */
    public void setSysTranslucentTitleColor(int statusBarColor, int otherColor, @Nullable View otherView, boolean lightmode) {
        StatusBarUtil.setColorNoTranslucent(getActivity(), statusBarColor);
        setSysTranslucentTitleColor(otherColor, otherView);
        setLightMode(lightmode);
    }

    /**
     * Same as the int version, but parses the color string with Color.parseColor, which throws
     * IllegalArgumentException for an unrecognized format.
     */
    public void setSysTranslucentTitleColor(String statusBarColor, int otherColor, @Nullable View otherView, boolean lightmode) {
        StatusBarUtil.setColorNoTranslucent(getActivity(), Color.parseColor(statusBarColor));
        setSysTranslucentTitleColor(otherColor, otherView);
        setLightMode(lightmode);
    }

    public void setLightMode(boolean lightMode) {
        if (lightMode) {
            StatusBarUtil.setLightMode(getActivity());
        } else {
            StatusBarUtil.setDarkMode(getActivity());
        }
    }

    protected int getStatusBarHeight(Context context){
        // getIdentifier returns 0 when the platform dimen is missing, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * @param color    颜色资源，小于0时不做设置
     * @param lightmode true为黑色，false为白色
     */
    public void setSysTitleColor(int color, boolean lightmode) {
        // A negative value is treated as no color and skips both the color change and the icon
        // mode change.
        if (color < 0) {
            return;
        }
        // color is a color resource id resolved through getColor, not a raw color value.
        StatusBarUtil.setColorNoTranslucent(getActivity(), getResources().getColor(color));
        if (lightmode) {
            StatusBarUtil.setLightMode(getActivity());
        } else {
            StatusBarUtil.setDarkMode(getActivity());
        }
    }

    /**
     * @param color    颜色
     * @param lightmode true为黑色，false为白色
     */
    public void setSysTitleColor(String color, boolean lightmode) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        StatusBarUtil.setColorNoTranslucent(getActivity(), Color.parseColor(color));
        if (lightmode) {
            StatusBarUtil.setLightMode(getActivity());
        } else {
            StatusBarUtil.setDarkMode(getActivity());
        }
    }

    protected Class<?> getMainActivity() {
        // A Byn login or a non-zero login_channel both give MainActivity; only channel 0 without a
        // Byn login gives YzMainActivity.
        if (TjpUtils.bynLogin(getContext())) {
            return MainActivity.class;
        } else {
            // login_channel must hold an integer string, or Integer.parseInt throws
            // NumberFormatException.
            int loginType = Integer.parseInt(getString(R.string.login_channel));
            if (loginType != 0) {
                return MainActivity.class;
            } else {
                return YzMainActivity.class;
            }
        }
    }


    protected Class<?> getLoginActivity() {
        if (TjpUtils.bynLogin(getContext())) {
            return LoginActivity.class;
        } else {
            int loginType = Integer.parseInt(getString(R.string.login_channel));
            if (loginType != 0) {
                return LoginActivity.class;
            } else {
                return YzLoginActivity.class;
            }
        }
    }

    /**
     * Checks for a user model in the store the branch rules pick: BynSpImpV3, SpImp for a non-zero
     * channel, or YzSpImp for channel 0.
     */
    protected boolean isUserInfo() {
        if (TjpUtils.bynLogin(getContext())) {
            return BynSpImpV3.getInstance(getContext()).getUserModel() != null;
        } else {
            int loginType = Integer.parseInt(getString(R.string.login_channel));
            if (loginType != 0) {
                return SpImp.getInstance(getContext()).getUserModel() != null;
            } else {
                return YzSpImp.getInstance(getContext()).getUserModel() != null;
            }
        }
    }

    /**
     * Returns 0 when the selected store holds no user model; getUserModel is called twice, once
     * for the null check and once for the id.
     */
    protected int getLoginUserId() {
        if (TjpUtils.bynLogin(getContext())) {
            int userId = 0;
            if (BynSpImpV3.getInstance(getContext()).getUserModel() != null) {
                userId = BynSpImpV3.getInstance(getContext()).getUserModel().getId();
            }
            return userId;
        } else {
            int loginType = Integer.parseInt(getString(R.string.login_channel));
            if (loginType != 0) {
                int userId = 0;
                if (SpImp.getInstance(getContext()).getUserModel() != null) {
                    userId = SpImp.getInstance(getContext()).getUserModel().getId();
                }
                return userId;
            } else {
                int userId = 0;
                if (YzSpImp.getInstance(getContext()).getUserModel() != null) {
                    userId = YzSpImp.getInstance(getContext()).getUserModel().getId();
                }
                return userId;
            }
        }
    }
}
