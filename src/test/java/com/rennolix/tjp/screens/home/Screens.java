package com.rennolix.tjp.screens.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;

import org.robolectric.RuntimeEnvironment;

/** What a user does and sees on the home area's screens, for their tests. */
public final class Screens {
    private Screens() {
    }

    /** The added fragment of the type under the manager, at any depth. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Fragments not added are not searched into, since getChildFragmentManager throws for
            // a fragment without a host.
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The shown text view under root whose text is the text, or null. */
    public static TextView text(View root, String text) {
        // Only shown views match, and only on exact text, so hidden pages and longer texts are
        // never taken.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a finger would: the nearest view around it that takes taps gets the click. */
    public static void tap(View root, String text) {
        View view = text(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps the row at the position of the list (R.id.recyclerView) under the view. */
    public static void tapRow(View view, int position) {
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Only laid-out rows have holders; a position off screen gives null and a
        // NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The next screen the app started, which must be the given one. */
    public static Intent opened(Class<?> screen) {
        // Takes the intent off the queue, so successive calls check successive starts in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // Given back to the pool that obtain took it from.
        event.recycle();
    }

    /** A finger drag over the view: down, four moves by dy in all, up (dy > 0 pulls down). */
    public static void pull(View view, float dy) {
        // From y 500: with dy -600 the moves go to 350, 200, 50 and -100, and the finger lifts at
        // -100.
        touch(view, MotionEvent.ACTION_DOWN, 500);
        for (int i = 1; i <= 4; i++) touch(view, MotionEvent.ACTION_MOVE, 500 + dy * i / 4);
        touch(view, MotionEvent.ACTION_UP, 500 + dy);
    }
}
