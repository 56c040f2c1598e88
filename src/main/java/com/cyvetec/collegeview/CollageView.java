package com.cyvetec.collegeview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The editor's photo. MultiTouchListener moves, scales and turns it.
 */
public class CollageView extends AppCompatImageView {

    /**
     * This two-argument constructor is the one a layout inflates.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
