/*
 * An image sticker whose content is one ImageView, 120 density-independent pixels square: 120 px
 * at density 1 or 360 px at density 3, inside the sticker's border and handles.
 */
package com.cyvetec.stickerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class MyStickerImageView extends MyStickerView {

    private final ImageView image;

    public MyStickerImageView(Context context) {
        super(context);
        int side = (int) (120 * getResources().getDisplayMetrics().density);
        image = new ImageView(context);
        addView(image, new LayoutParams(side, side));
    }

    public void setImageDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }
}
