/*
 * Stand-in for the JUnion video SDK's entry point (served by no registry): records that the app
 * initialised it.
 */
package cn.jiguang.junion;

import android.app.Application;

public class JUnionInterface {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }
}
