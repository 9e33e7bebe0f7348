package com.rennolix.tjp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as a user does, with Robolectric as the host and the stand-in servers running:
 * the manifest's launcher activity first, then each activity it starts, accepting the privacy
 * terms and leaving the update for later on the way. Prints each screen's visible text and saves a PNG of the last one. Run it
 * with `mvn test -Dtest=Launcher`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestSupport {
    /** The buttons a user taps to go on, by id name, once per screen: agree, and not now to an update. */
    private static final String[] GO_ON = {"sureBtn", "closeBtn"};

    /**
     * This test runs only when named with -Dtest=Launcher.
     */
    @Test
    public void launch() throws Exception {
        Activity screen = start(true);
        File out = new File(System.getProperty("launcherOut", "target/launcher"));
        out.mkdirs();
        File png = new File(out, "screen.png");
        View root = screen.getWindow().getDecorView();
        // The decor view must be laid out, because Bitmap.createBitmap throws on a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the pictures arrive from the stand-ins on the image pipeline's own threads; the frame
        // that first draws them starts their fade-in, and the frame a second later shows them
        for (int i = 0; i < 4; i++) {
            // Four settles give two seconds of real time.
            settle();
        }
        root.draw(new Canvas(bitmap));
        // This moves the looper clock one second on so the fade-in finishes, and the second draw
        // paints over the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // The quality value of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /**
     * Follows the app from its launcher until no screen starts or finishes any more, and returns
     * the screen on top. With print, each screen's visible text is printed as it settles.
     */
    public static Activity start(boolean print) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        Map<Activity, int[]> requestCodes = new HashMap<>();
        List<Activity> tapped = new ArrayList<>();
        stack.push(build(launch));
        // The walk stops after 50 steps. It then returns whatever screen is on top.
        for (int step = 0; step < 50; step++) {
            // Each step advances the looper clock by two seconds, so delayed posts such as a
            // splash timer get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Activity top = stack.peek().get();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An implicit intent is consumed and skipped, and the same screen is looked at again
            // on the next step.
            if (next != null && next.getComponent() == null) {
                // the system's own screens (permission requests, the browser…) are not the app's
                if (print) {
                    System.out.println("-- outside the app: " + next);
                }
                continue;
            }
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
                ActivityController<? extends Activity> child = build(next);
                // The request code is kept only when the pending for-result start matches this
                // intent. It is consumed so it cannot pair with a later start.
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(top).getNextStartedActivityForResult();
                    requestCodes.put(child.get(), new int[]{forResult.requestCode});
                }
                stack.push(child);
                continue;
            }
            if (top.isFinishing()) {
                stack.pop();
                // A screen started for a result hands its result code and intent to the screen
                // below it.
                int[] requestCode = requestCodes.remove(top);
                if (requestCode != null && !stack.isEmpty()) {
                    shadowOf(stack.peek().get()).callOnActivityResult(requestCode[0],
                            shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
                // When the last screen finishes, that finished screen is what is returned.
                if (stack.isEmpty()) {
                    return top;
                }
                continue;
            }
            if (print) {
                System.out.println("== " + top.getClass().getSimpleName() + ": " + visibleText(top.getWindow().getDecorView()));
            }
            // Each screen is tapped at most once. If it is still on top after its tap, the walk
            // ends there.
            View goOn = tapped.contains(top) ? null : findGoOn(top);
            if (goOn == null) {
                return top;
            }
            tapped.add(top);
            goOn.performClick();
        }
        return stack.peek().get();
    }

    private static ActivityController<? extends Activity> build(Intent intent) {
        try {
            // Only explicit intents reach this point, and their class must be on the test
            // classpath.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View findGoOn(Activity activity) {
        for (String name : GO_ON) {
            // getIdentifier returns 0 when the app has no id by that name. The names are tried in
            // order, so sureBtn wins over closeBtn.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The text of every shown TextView under the view, in layout order. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        // Empty text is skipped. Each text is followed by " | ", so two tabs read "首页 | 我的 | ".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        // The walk goes into every child. isShown already rules out a TextView under a hidden
        // parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
