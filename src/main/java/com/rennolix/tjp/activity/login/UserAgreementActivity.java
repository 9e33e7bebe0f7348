/*
 * Shows an agreement text from the shop's page settings in a web fragment. findViewById adds the
 * fragment with the title from getAgreementTitle, then initText asks YzSettingUtils for the page
 * text of getTextType and posts its content into that fragment. Subclasses override only those two
 * methods to show another text, as the privacy page does.
 */
package com.rennolix.tjp.activity.login;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.fragment.web.HideShareWebFragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.setting.YzSettingUtils;

/**
 * 用户协议：协议文本（html）取自商城的页面设置，显示在不带分享的网页中
 */
public class UserAgreementActivity extends BaseProjectFragmentActivity {
    /**
     * Set in findViewById before the request starts, because the reply callback writes into it.
     */
    private HideShareWebFragment webFragment;

    /**
     * 商城页面文本的类型
     */
    protected int getTextType() {
        return YzSettingUtils.PAGE_TEXT_USER_AGREEMENT;
    }

    protected String getAgreementTitle() {
        return getString(R.string.shell_user_agreement);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.base_project_web_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        webFragment = new HideShareWebFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its title from PARA_1, so the argument is set before the fragment is
        // added.
        bundle.putString(PARA_1, getAgreementTitle());
        webFragment.setArguments(bundle);
        // commitNow attaches the fragment at once instead of queueing it, so it is in place before
        // initText runs.
        getSupportFragmentManager().beginTransaction().add(R.id.mainView, webFragment).commitNow();
        initText();
    }

    private void initText() {
        // 单独的实例：启动时的版本请求可能还在共享实例上等待回复
        YzSettingUtils.getInstance(this, true).getPageText(getTextType(), new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, YzBaseModel model) {
                // The reply's data is a JSON object whose "content" string holds the html posted
                // to the web view.
                JsonObject text = gson.fromJson(model.data, JsonObject.class);
                webFragment.post(text.get("content").getAsString());
            }

            @Override
            public void onSuccessCallback(String msg) {
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // On failure the message is shown as a toast and no text is posted.
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean initClipboard() {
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
}
