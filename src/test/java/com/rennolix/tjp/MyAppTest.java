/*
 * Checks what the app's start stores from the test server: page settings, decoration, the bottom
 * menu and the newer version offer. It then checks that a served version no newer than the app's
 * own leaves no update flagged. Both tests wait on the stores, because the answers arrive on the
 * main looper after start.
 */
package com.rennolix.tjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest extends AppTestSupport {

    @Test
    public void startStoresPageSettingsDecorationAndNewerVersion() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        YzSpImp yzSpImp = YzSpImp.getInstance(app);
        SpImp spImp = SpImp.getInstance(app);
        // The three stores fill from separate requests in no fixed order, so the wait covers all
        // three before any assertion.
        await(() -> !yzSpImp.getCpsMenu().isEmpty() && !yzSpImp.getDecorateInfo().isEmpty() && spImp.isUpdateApp());

        JsonObject page = yzServer.data.getAsJsonObject("page_setting");
        assertEquals(page.get("is_decorate").getAsInt(), yzSpImp.getDecorateState());
        assertEquals(page.get("message_open_state").getAsInt(), yzSpImp.getMessageOpenState());
        assertEquals(page.get("member_cancel_status").getAsInt(), yzSpImp.getMemberCancelStatus());
        assertTrue(yzSpImp.isWithdraw());
        assertEquals("#E8453C", yzSpImp.getDecorateBottomSelectColor());
        assertTrue(yzSpImp.getCpsMenu().contains("bottom_menu"));
        assertTrue(yzSpImp.getDecorateInfo().contains("U_title"));
        assertTrue(spImp.getUpdateAppJson().contains("\"version_code\":79"));
    }

    @Test
    public void sameOrOlderServerVersionLeavesNoUpdate() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        JsonObject version = yzServer.data.getAsJsonObject("app_versions").getAsJsonObject(app.getPackageName());
        YzSpImp yzSpImp = YzSpImp.getInstance(app);
        SpImp spImp = SpImp.getInstance(app);
        await(() -> !yzSpImp.getDecorateInfo().isEmpty() && spImp.isUpdateApp());

        int newest = version.get("version_code").getAsInt();
        // Serving a version equal to BuildConfig.VERSION_CODE is the "same" case; the app must
        // then flag no update.
        version.addProperty("version_code", BuildConfig.VERSION_CODE);
        try {
            // The flag is cleared first, so a true value afterwards could only come from the
            // repeated start.
            spImp.setUpdateApp(false);
            // The served count taken before the restart lets the wait below see the new version
            // request rather than the one from the first start.
            int served = yzServer.served("plugin.aggregation-cps.api.app-version.getVersion");
            app.onCreate();
            await(() -> yzServer.served("plugin.aggregation-cps.api.app-version.getVersion") > served);
            // A request being served does not mean its answer is handled yet, so the looper runs
            // another half second before the flag is read.
            settle();
            assertFalse(spImp.isUpdateApp());
        } finally {
            // Put back even when an assertion fails, since the server keeps using the same data
            // object.
            version.addProperty("version_code", newest);
        }
    }
}
