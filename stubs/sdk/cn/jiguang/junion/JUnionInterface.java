/*
 * Stand-in for the JUnion video SDK's entry point (served by no registry): initialising it needs
 * nothing here.
 */
package cn.jiguang.junion;

import android.app.Application;

public class JUnionInterface {
    public static void init(Application app) {
    }
}
