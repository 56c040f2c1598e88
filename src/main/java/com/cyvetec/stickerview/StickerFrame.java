package com.cyvetec.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * What image and text stickers share: the content in a border, a delete handle at the top left
 * and a scale-and-rotate handle at the bottom right. Dragging the body moves the sticker, a tap on
 * it while the handles show is its edit action, and a touch shows hidden handles again. L is the
 * type of the listener that the sticker tells of these.
 */
abstract class StickerFrame<L> extends FrameLayout {

    /**
     * MOVE and SCALE last from a down to its up; NONE makes the moves in between do nothing.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    // A handle's radius, and the padding that keeps the handles inside the sticker.
    private final float handle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * controlItemsHidden is what is drawn now. handlesShowed is whether the handles were showing
     * when the current touch went down.
     */
    private boolean controlItemsHidden, handlesShowed;
    private int mode;
    private float downX, downY, lastX, lastY, startDistance, startAngle, startScale, startRotation;
    L operationListener;

    StickerFrame(Context context) {
        super(context);
        // The radius is 12 dp: at density 2 it is 24 px. The padding makes each circle, centred on
        // a corner of the border, fit inside the frame.
        handle = 12 * getResources().getDisplayMetrics().density;
        setPadding((int) handle, (int) handle, (int) handle, (int) handle);
        // The border is a sixth of the radius wide: 4 px at density 2.
        paint.setStrokeWidth(handle / 6);
    }

    public void setOperationListener(L operationListener) {
        this.operationListener = operationListener;
    }

    abstract void onDelete();

    abstract void onEdit();

    abstract void onTop();

    /**
     * Hidden handles and border are not drawn, so they stay out of a saved or shared picture.
     */
    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (controlItemsHidden) {
            return;
        }
        // The border's corners sit one radius in, and they are the circles' centres.
        float right = getWidth() - handle, bottom = getHeight() - handle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(handle, handle, right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(handle, handle, handle, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(right, bottom, handle, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The frame takes every touch, so its children never receive one and any touch on the
        // content drags the sticker.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the parent's coordinates, which the sticker's own moves, scaling and turning leave alone.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(getMatrix());
        float x = inParent.getX(), y = inParent.getY();
        inParent.recycle();
        float centerX = getWidth() / 2f + getTranslationX(), centerY = getHeight() / 2f + getTranslationY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is read before setControlItemsHidden(false) below. A touch that only brings
                // hidden handles back therefore can't delete, scale or count as an edit tap.
                handlesShowed = !controlItemsHidden;
                // The handle test uses the event's own coordinates, the frame's local ones, which
                // is where the circles are drawn.
                if (handlesShowed && isOnHandle(event, handle, handle)) {
                    // NONE keeps the rest of the gesture, after a delete, from moving the sticker.
                    mode = NONE;
                    onDelete();
                    return true;
                }
                mode = handlesShowed && isOnHandle(event, getWidth() - handle, getHeight() - handle) ? SCALE : MOVE;
                downX = lastX = x;
                downY = lastY = y;
                // The scale follows the finger's distance from the centre: going from 50 to 100
                // doubles the start scale.
                startDistance = (float) Math.hypot(x - centerX, y - centerY);
                startAngle = angle(centerX, centerY, x, y);
                startScale = getScaleX();
                startRotation = getRotation();
                setControlItemsHidden(false);
                // onTop runs on every touch-down, including touches on the scale handle.
                onTop();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    setTranslationX(getTranslationX() + x - lastX);
                    setTranslationY(getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE) {
                    float scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                    // The turn of the finger around the centre since the touch-down is added to
                    // the start rotation.
                    setRotation(startRotation + angle(centerX, centerY, x, y) - startAngle);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a move of less than the touch slop, counted only in MOVE mode and only
                // when the handles were already showing.
                if (mode == MOVE && handlesShowed && Math.hypot(x - downX, y - downY)
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    onEdit();
                }
                mode = NONE;
                break;
        }
        // Returning true keeps the later events of the gesture coming.
        return true;
    }

    private boolean isOnHandle(MotionEvent event, float handleX, float handleY) {
        // A touch exactly one radius away still counts as on the handle.
        return Math.hypot(event.getX() - handleX, event.getY() - handleY) <= handle;
    }

    private static float angle(float fromX, float fromY, float toX, float toY) {
        return (float) Math.toDegrees(Math.atan2(toY - fromY, toX - fromX));
    }
}
