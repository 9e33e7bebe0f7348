/*
 * Mine page checks with messages and withdrawal turned off in the shop's page settings. The flags
 * are set to 0 before the class runs and back to 1 after, and the page is reached through
 * MineJobsTest.minePage.
 */
package com.rennolix.tjp.screens.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine page of a shop whose page settings turn messages and withdrawal off (read by the app as it starts). */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsOffTest extends AppTestSupport {

    @BeforeClass
    public static void turnOff() {
        set(0);
    }

    @AfterClass
    public static void turnOn() {
        set(1);
    }

    /**
     * Both flags take the same value, so a single call turns both on or both off.
     */
    static void set(int on) {
        JsonObject settings = yzServer.data.getAsJsonObject("page_setting");
        settings.addProperty("message_open_state", on);
        settings.addProperty("is_withdraw", on);
    }

    @Test
    public void messageAndWithdrawEntriesFollowThePageSettings() {
        View mine = MineJobsTest.minePage("13800000001", "tjp2026").getCurrentFragment().getView();
        // The message entries become INVISIBLE and keep their space, while the withdraw button
        // becomes GONE.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.msgBtn).getVisibility());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.rootMsgLin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.withdrawBtn).getVisibility());
    }
}
