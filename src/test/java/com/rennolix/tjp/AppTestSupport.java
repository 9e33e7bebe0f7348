package com.rennolix.tjp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.BynGoodsServer;
import standin.YzShopServer;

/**
 * Base of the Robolectric tests: the stand-in servers run before the app starts, and the
 * process-wide singletons of the app (a static field of the class's own type) and the stand-ins'
 * state are dropped after each test, as a new process would have none; the stand-in servers go
 * back to their data files.
 */
public abstract class AppTestSupport {
    /** Stand-ins whose static state a new process would not have. */
    private static final String[] STAND_INS = {
            "com.alibaba.baichuan.android.trade.AlibcTradeSDK",
    };

    /**
     * These servers are started once per test class and shared by its tests.
     */
    protected static YzShopServer yzServer;
    protected static BynGoodsServer bynServer;

    @BeforeClass
    public static void startServers() throws Exception {
        yzServer = YzShopServer.start();
        bynServer = BynGoodsServer.start();
    }

    @After
    public void dropSingletons() throws Exception {
        // Resetting puts the servers back to their data files, so data one test changes never
        // reaches the next.
        yzServer.reset();
        bynServer.reset();
        // The compiled app classes are read from the classesDir property, or from target/classes
        // when it is unset.
        Path classes = Paths.get(System.getProperty("classesDir", "target/classes"));
        List<String> names = new ArrayList<>(Arrays.asList(STAND_INS));
        try (Stream<Path> files = Files.walk(classes.resolve("com/rennolix/tjp"))) {
            files.map(f -> classes.relativize(f).toString())
                    .filter(f -> f.endsWith(".class") && !f.contains("$"))
                    .forEach(f -> names.add(f.substring(0, f.length() - 6).replace('/', '.')));
        }
        for (String name : names) {
            // The class is not initialised here, so listing it runs no static initialiser.
            Class<?> type = Class.forName(name, false, getClass().getClassLoader());
            boolean standIn = Arrays.asList(STAND_INS).contains(name);
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final fields are never touched. In the app's own classes only a field of the
                // class's own type is dropped; in a listed class every static field is dropped.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (standIn || field.getType() == type)) {
                    field.setAccessible(true);
                    // Only boolean, int and reference types are covered. Field.set refuses null
                    // for any other primitive.
                    field.set(null, field.getType() == boolean.class ? false
                            : field.getType() == int.class ? 0 : null);
                }
            }
        }
    }

    /** The downloader as the privacy consent sets it up, its service bound as the system binds it. */
    protected static void startDownloader() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // This runs the same SDK setup the privacy consent runs.
        app.initSdk();
        Class<? extends Service> service = FileDownloadService.SeparateProcessService.class;
        // The service's binder is handed straight to bindService, so its calls stay in the test's
        // process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(service).create().get().onBind(new Intent(app, service)));
    }

    /** Runs the main looper for half a second, for answers that change nothing one can wait for. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on it. */
    protected static void await(BooleanSupplier condition) {
        // A condition not met within ten seconds fails the test. Between checks the main looper is
        // drained, and a 10 ms sleep lets worker threads post their answers.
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
