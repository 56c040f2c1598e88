/*
 * A layout that takes every touch from its children. On each finger lift it animates a translucent
 * white circle, drawn over its own content, outward from the lift point. The animator's updates
 * store the radius and redraw. At the end the radius goes back to zero, which hides the circle,
 * and only then is the listener told, so the action follows the visual.
 */
package com.cyvetec.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Wraps a control: a tap draws a ripple spreading from the touch point over it, and when the
 * ripple has ended the listener's onComplete runs.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final int DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y, radius;
    private OnRippleCompleteListener onCompletionListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x66 is 102 of 255, about 40 percent opaque.
        paint.setColor(0x66FFFFFF);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A tap on the wrapped control is the ripple's.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            x = event.getX();
            y = event.getY();
            // The end radius is the view's diagonal, which covers the whole view from any point
            // inside it; a 300 by 400 view grows to 500.
            ValueAnimator ripple = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
            ripple.setDuration(DURATION);
            ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    radius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            ripple.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    radius = 0;
                    invalidate();
                    if (onCompletionListener != null) {
                        onCompletionListener.onComplete(RippleView.this);
                    }
                }
            });
            ripple.start();
        }
        // Returning true for every action keeps the gesture's later events, including ACTION_UP,
        // coming here.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
