/*
 * Loads the theme and menu settings from stored preferences once and serves the top colour and its
 * open state from them. On the first getInstance, the constructor reads the stored decorated
 * bottom menu. If that menu exists, it builds a type-2 settings model holding the parsed menu
 * list. Otherwise it parses the stored CPS menu JSON as a whole settings model. In either case it
 * writes the chosen menu type (2 or 1) back to preferences. Settings are read only at
 * construction, so later changes to preferences are not seen by this instance.
 */
package com.rennolix.tjp.yunzhong.utils.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageSettingModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 类用途:动态获取更换主题
 */
public class YzThemeUtils {
    private Context context;
    private static YzThemeUtils instance;
    /**
     * Anonymous TypeToken subclasses capture the full generic type. This lets Gson rebuild
     * List<DecorateBottomMenuModel> with the right element class.
     */
    private Type type = new TypeToken<YzCpsPageSettingModel>() {
    }.getType();
    private Type typeDecorateMenu = new TypeToken<List<DecorateBottomMenuModel>>() {
    }.getType();
    private Gson gson;
    private YzCpsPageSettingModel yzCpsPageSettingModel;


    @SuppressLint("CommitPrefEdits")
    private YzThemeUtils(Context context) {
        this.context = context;
        this.gson = new Gson();
        // The result is null when neither stored menu exists, and the getters below then return
        // fixed defaults.
        yzCpsPageSettingModel = initYzCpsPageSetting();
    }

    public static YzThemeUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzThemeUtils(context);
        }
        return instance;
    }


    private YzCpsPageSettingModel initYzCpsPageSetting() {

        String decorateBottomModeString = YzSpImp.getInstance(context).getDecorateBottomMenu();

        if (!TextUtils.isEmpty(decorateBottomModeString)) {
            yzCpsPageSettingModel = new YzCpsPageSettingModel();
            yzCpsPageSettingModel.setType(2);
            // The decorated menu takes priority, and type 2 is saved so other readers of
            // preferences know which menu form is active.
            YzSpImp.getInstance(context).setDecorateMenuType(2);
            List<DecorateBottomMenuModel> decorateBottomMenuModels = gson.fromJson(decorateBottomModeString, typeDecorateMenu);
            yzCpsPageSettingModel.setDecorateBottomMenuModels(decorateBottomMenuModels);
            return yzCpsPageSettingModel;
        } else {
            String menu = YzSpImp.getInstance(context).getCpsMenu();

            // Type 1 is recorded even when the CPS menu string is empty and null is returned.
            YzSpImp.getInstance(context).setDecorateMenuType(1);

            if (TextUtils.isEmpty(menu)) {
                return null;
            } else {
                return gson.fromJson(menu, type);
            }
        }
    }

    public YzCpsPageSettingModel getYzCpsPageSettingModel() {
        return yzCpsPageSettingModel;
    }

    public String getTopColor() {
        if (null != yzCpsPageSettingModel) {
            return yzCpsPageSettingModel.getTop_color();    //顶部颜色
        } else {
            // This fallback colour is used only when no settings model was loaded.
            return "#D53F35";
        }
    }

    public int getTopColorOpenState() {
        if (null != yzCpsPageSettingModel) {
            return yzCpsPageSettingModel.getTop_color_open_state();//顶部悬浮开关
        } else {
            // Returns 0 when no settings model was loaded.
            return 0;
        }
    }

}
