/*
 * Registers the existing login screen under the login route path so the router can open it
 * unchanged.
 */
package com.rennolix.tjp.yunzhong.activity.router;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennolix.tjp.utils.RouterUtils;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;

@Route(path = RouterUtils.ROUTER_YZ_LOGIN_ACTIVITY)
public class RouterYzLoginActivity extends YzLoginActivity {

}
