/*
 * Shows the privacy policy in the user-agreement page, changing only the page-text type it
 * requests and the title it shows.
 */
package com.rennolix.tjp.activity.login;

import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.utils.setting.YzSettingUtils;

/**
 * 隐私政策：与用户协议同一页面，取隐私政策的文本
 */
public class PrivacyAgreementActivity extends UserAgreementActivity {

    @Override
    protected int getTextType() {
        return YzSettingUtils.PAGE_TEXT_PRIVACY;
    }

    @Override
    protected String getAgreementTitle() {
        return getString(R.string.shell_privacy_agreement);
    }
}
