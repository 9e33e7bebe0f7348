/*
 * Opens the login screen under the register route path, adding an extra to the launching intent
 * before the inherited creation runs.
 */
package com.rennolix.tjp.yunzhong.activity.router;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennolix.tjp.utils.RouterUtils;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;

@Route(path = RouterUtils.ROUTER_YZ_REGISTER_ACTIVITY)
public class RouterYzRegisterActivity extends YzLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be written before super.onCreate so it is already on the intent while the
        // parent screen sets itself up.
        getIntent().putExtra("0", 5);
        super.onCreate(savedInstanceState);
    }

}
