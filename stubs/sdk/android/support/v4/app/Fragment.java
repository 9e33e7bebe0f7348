/*
 * Stand-in for the old support library's Fragment: the name ARouter's compiler looks up.
 */
package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment (com.android.support:support-fragment), by
 * name only: arouter-compiler 1.5.2 looks this type up for every @Route class and stops with an
 * exception when it is missing (an Android build's Jetifier renames it to AndroidX's Fragment in
 * the processor instead). The ARouter AAR only tests fragment routes against it; the app has
 * none.
 */
public class Fragment {
}
