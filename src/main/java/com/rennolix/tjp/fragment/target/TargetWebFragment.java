/*
 * Reads the target's address and title into the fields that WebFragment already uses, so the
 * inherited page loads and titles them without other changes.
 */
package com.rennolix.tjp.fragment.target;

import android.text.TextUtils;

import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.web.WebFragment;

/**
 * 跳转目标为网页时的页面：参数 "1" 为 TargetType1（标题、地址），"2" 为标题（为空时用 TargetType1 的标题）
 */
public class TargetWebFragment extends WebFragment {

    @Override
    public void onFragmentCreate() {
        if (getArguments() != null) {
            TargetType1 targetType1 = (TargetType1) getArguments().getSerializable(PARA_1);
            title = getArguments().getString(PARA_2);
            // Without a target the url stays null, so onFragmentActivityCreated loads nothing.
            if (targetType1 != null) {
                url = targetType1.getUrl();
                if (TextUtils.isEmpty(title)) {
                    title = targetType1.getTitle();
                }
            }
        }
    }
}
