/*
 * Builds the bottom tab list from the stored page settings, falling back to the parent's default
 * tabs when no menu is stored or any step throws. Settings of type 1 produce tabs with text colors
 * and per-tab gradient colors; any other type produces tabs with selected and default images plus
 * colors from preferences. The first built tab becomes the selected one.
 */
package com.rennolix.tjp.yunzhong.fragment;

import android.text.TextUtils;

import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.model.TabMenuModel;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageSettingModel;
import com.rennolix.tjp.yunzhong.utils.theme.YzThemeUtils;

import java.util.ArrayList;

public class YzTabMenuFragment extends TabMenuFragment {

    @Override
    public void onFragmentCreate() {

        try {

            // Starts from an empty list so tabs from an earlier call are not added twice.
            tabMenuModelList = new ArrayList<>();

            // No stored menu means there is nothing to build, so the parent's default tabs are
            // used instead.
            if (TextUtils.isEmpty(yzSpImp.getCpsMenu())) {
                super.onFragmentCreate();
                return;
            }

            YzCpsPageSettingModel yzCpsPageSettingModel = YzThemeUtils.getInstance(getContext()).getYzCpsPageSettingModel();

            if (yzCpsPageSettingModel.getType() == 1) {

                // Color change is on only when the open state is exactly 1, and the same flag is
                // passed to every tab.
                boolean isOpenColorChange = false;
                if (yzCpsPageSettingModel != null
                        && yzCpsPageSettingModel.getBottom_button_color_open_state() == 1)
                    isOpenColorChange = true;

                // Each tab takes its list index as its id, so tab 0 is the first menu entry.
                for (int index = 0; index < yzCpsPageSettingModel.getBottom_menu().size(); index++) {
                    tabMenuModelList.add(new TabMenuModel(
                            index,
                            yzCpsPageSettingModel.getBottom_menu().get(index).getTitle(),
                            yzCpsPageSettingModel.getBottom_menu().get(index).getType(),
                            yzCpsPageSettingModel.getBottom_default_color(),
                            yzCpsPageSettingModel.getBottom_select_color(),
                            yzCpsPageSettingModel.getBottom_menu().get(index).getUrl(),
                            yzCpsPageSettingModel.getBottom_menu().get(index).getSelect_top_color(),
                            yzCpsPageSettingModel.getBottom_menu().get(index).getSelect_bottom_color(),
                            yzCpsPageSettingModel.getBottom_menu().get(index).getDefault_top_color(),
                            yzCpsPageSettingModel.getBottom_menu().get(index).getDefault_bottom_color(),
                            isOpenColorChange
                    ));
                }

            }

            else {
                // Decorated menus take their default and selected colors from preferences rather
                // than from the settings model, and each entry carries its own selected and
                // default image.
                for (int index = 0; index < yzCpsPageSettingModel.getDecorateBottomMenuModels().size(); index++) {
                    tabMenuModelList.add(new TabMenuModel(
                            index,
                            yzCpsPageSettingModel.getDecorateBottomMenuModels().get(index).getTitle(),
                            yzCpsPageSettingModel.getDecorateBottomMenuModels().get(index).getType(),
                            yzCpsPageSettingModel.getDecorateBottomMenuModels().get(index).getUrl(),
                            yzCpsPageSettingModel.getDecorateBottomMenuModels().get(index).getSelect_image_url(),
                            yzCpsPageSettingModel.getDecorateBottomMenuModels().get(index).getDefault_image_url(),
                            yzSpImp.getDecorateBottomDefaultColor(),
                            yzSpImp.getDecorateBottomSelectColor()
                    ));
                }
            }

            // An empty menu makes get(0) throw, which the catch below turns into the default tabs.
            setTabMenuModel(tabMenuModelList.get(0));

        } catch (Exception e) {
            e.printStackTrace();

            // Any failure while parsing or building falls back to the parent's tab setup.
            super.onFragmentCreate();

        }

    }

}
