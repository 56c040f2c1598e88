/*
 * A touch listener that changes only the view's translation, scale and rotation. Each event is
 * copied and mapped through the view's matrix into parent coordinates. With one finger, each move
 * adds the step since the last event to the translation. A second finger takes a snapshot of
 * spread, angle, scale and rotation, and later moves scale and turn the view relative to that
 * snapshot.
 */
package com.cyvetec.collegeview;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers scale it by their spread and turn it by their angle.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, startSpread, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In the parent's coordinates, which the view's own moves, scaling and turning leave alone.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = inParent.getX();
                lastY = inParent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpread = spread(inParent);
                startAngle = angle(inParent);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (inParent.getPointerCount() > 1) {
                    // For example, a start scale of 1.5 with the spread growing from 100 to 150
                    // gives 1.5 × 150 / 100 = 2.25; both axes get the same value, so the aspect
                    // ratio holds.
                    float scale = startScale * spread(inParent) / startSpread;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // Only the first two pointers enter spread and angle.
                    view.setRotation(startRotation + angle(inParent) - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + inParent.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + inParent.getY() - lastY);
                    lastX = inParent.getX();
                    lastY = inParent.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = inParent.getX(stays);
                lastY = inParent.getY(stays);
                break;
        }
        // The copy from obtain goes back to the pool here, so inParent must not be used after this
        // line.
        inParent.recycle();
        return true;
    }

    private static float spread(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
