package com.rennolix.tjp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import standin.YzShopServer;

/**
 * Base of the Robolectric tests: the stand-in servers run before the app starts, and the
 * process-wide singletons are dropped after each test, as a new process would have none.
 */
public abstract class AppTestSupport {
    private static final String[] SINGLETONS = {
            "com.rennolix.tjp.sp.SpImp",
            "com.rennolix.tjp.yunzhong.sp.YzSpImp",
            "com.rennolix.tjp.yunzhong.utils.setting.YzSettingUtils",
            "com.rennolix.tjp.yunzhong.utils.decoration.YzDecorationUtils",
            "com.alibaba.baichuan.android.trade.AlibcTradeSDK",
            "cn.jiguang.junion.JUnionInterface",
            "com.tencent.android.tpush.XGPushConfig",
    };

    protected static YzShopServer yzServer;

    @BeforeClass
    public static void startServers() throws Exception {
        yzServer = YzShopServer.start();
    }

    @After
    public void dropSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false
                            : field.getType() == int.class ? 0 : null);
                }
            }
        }
    }

    /** Runs the main looper for half a second, for answers that change nothing one can wait for. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on it. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
