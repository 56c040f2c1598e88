/*
 * Shows Constant.bitmap and, when one of three labels is tapped, redraws it through a colour
 * matrix into a new bitmap that becomes both the preview and the picture to save. The save label
 * passes the current result to EditorActivity.storeImage and ends the activity only when that
 * reports success.
 */
package com.cyvetec.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.cyvetec.R;
import com.cyvetec.constant.Constant;

/**
 * Shows the editor's picture from Constant.bitmap with a colour filter chosen from a row, and
 * saves the filtered picture.
 */
public class FilterActivity extends AppCompatActivity {

    ImageView ivFilter;
    Bitmap filtered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ivFilter = findViewById(R.id.ivFilter);
        // Until a filter is tapped, the unfiltered picture itself is what a save writes.
        filtered = Constant.bitmap;
        ivFilter.setImageBitmap(filtered);

        ColorMatrix blackWhite = new ColorMatrix();
        blackWhite.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.85f, 0.65f, 1f);
        // preConcat applies the zero-saturation matrix first, and the grey result is then scaled
        // per channel: red kept, green times 0.85, blue times 0.65, so a mid grey of 128 becomes
        // about 128, 109, 83.
        sepia.preConcat(blackWhite);
        // An identity matrix, so this label brings back the original colours.
        addFilter(R.id.tvOriginal, new ColorMatrix());
        addFilter(R.id.tvBlackWhite, blackWhite);
        addFilter(R.id.tvSepia, sepia);

        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EditorActivity.storeImage(FilterActivity.this, filtered))
                    finish();
            }
        });
    }

    private void addFilter(int id, final ColorMatrix matrix) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap draws from Constant.bitmap and not from the last result, so a filter
                // replaces the previous one instead of adding to it.
                filtered = Bitmap.createBitmap(Constant.bitmap.getWidth(), Constant.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                new Canvas(filtered).drawBitmap(Constant.bitmap, 0, 0, paint);
                ivFilter.setImageBitmap(filtered);
            }
        });
    }
}
