/*
 * Follows the app from its launcher as a user would, and checks that it ends on the main screen
 * with the four tab labels shown and isFirstLogin reading true.
 */
package com.rennolix.tjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /** The launcher's path: splash, privacy accepted, main screen with the stand-in's tabs. */
    @Test
    public void splashThenAcceptedPrivacyOpensMainWithTheShopsTabs() {
        // The main screen builds its tabs from the stored menu, so the launch waits until the menu
        // request from the app's start has stored it.
        await(() -> !com.rennolix.tjp.yunzhong.sp.YzSpImp.getInstance(RuntimeEnvironment.getApplication()).getCpsMenu().isEmpty());
        Activity screen = Launcher.start(false);

        assertEquals(YzMainActivity.class, screen.getClass());
        assertTrue(SpImp.getInstance(screen).isFirstLogin());
        String text = Launcher.visibleText(screen.getWindow().getDecorView());
        for (String tab : new String[]{"首页", "商城", "学院", "我的"}) {
            assertTrue(text, text.contains(tab));
        }
    }
}
