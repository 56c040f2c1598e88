package com.cyvetec.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.cyvetec.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Starts the app at its launcher and opens the editor with the first frame, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorTestBase {

    ActivityController<EditorActivity> controller;
    EditorActivity editor;

    /**
     * Each test starts with a resumed editor whose queue of started activities is empty.
     */
    @Before
    public void openEditor() throws Exception {
        // Each test starts the app anew, in its own data dir: the libraries forget the last one's.
        forget(Glide.class, "glide", null);
        // This field is on the instance that get() returns, not on the class.
        forget(RequestManagerRetriever.class, "applicationManager", RequestManagerRetriever.get());
        forget(FileProvider.class, "sCache", null);
        FrameSelectionActivity launcher = Robolectric.buildActivity(FrameSelectionActivity.class).setup().get();
        pickFrame(launcher, 0);
        // The intent that the launcher fired on the pick starts the editor.
        controller = Robolectric.buildActivity(EditorActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        editor = controller.get();
        // This drops what the editor started while it set up, so nextStarted() sees only what a
        // test causes.
        shadowOf(editor).clearNextStartedActivities();
    }

    /**
     * Owner is null for a static field. A map is emptied in place; any other value is set to null.
     */
    private static void forget(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (field.get(owner) instanceof Map) {
            ((Map<?, ?>) field.get(owner)).clear();
        } else {
            field.set(owner, null);
        }
    }

    static void pickFrame(FrameSelectionActivity picker, int index) {
        ((ViewGroup) picker.findViewById(R.id.glFrames)).getChildAt(index).performClick();
    }

    /** A finger down and up on the view's middle; the ripple that it starts is let run out. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void touch(View view, int action, float x, float y) {
        dispatch(view, MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A touch comes after what the screen has to lay out and draw. */
    static void dispatch(View view, MotionEvent event) {
        // Pending layout and drawing run first, so the view's size and children are current.
        idle();
        view.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be used after this.
        event.recycle();
    }

    /** Lets the screen's next frames come. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Each call takes the intent off the queue; the next call gives the following one, or null.
     */
    Intent nextStarted() {
        return shadowOf(editor).getNextStartedActivity();
    }
}
