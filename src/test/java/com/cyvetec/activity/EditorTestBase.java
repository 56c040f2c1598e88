package com.cyvetec.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app at its launcher and opens the editor with the first frame, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorTestBase {

    FrameSelectionActivity launcher;
    ActivityController<EditorActivity> controller;
    EditorActivity editor;

    @Before
    public void openEditor() {
        launcher = Robolectric.buildActivity(FrameSelectionActivity.class).setup().get();
        pickFrame(launcher, 0);
        controller = Robolectric.buildActivity(EditorActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        editor = controller.get();
        shadowOf(editor).clearNextStartedActivities();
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
        idle();
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    Intent nextStarted() {
        return shadowOf(editor).getNextStartedActivity();
    }
}
