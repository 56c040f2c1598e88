/*
 * Runs the filter path end to end: the editor renders its container into Constant.bitmap, and
 * FilterActivity is built from the intent the editor started. The test then checks that the
 * black-and-white filter greys a border pixel, and that saving writes one file and finishes the
 * activity.
 */
package com.cyvetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.cyvetec.R;
import com.cyvetec.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class FilterTest extends EditorTestBase {

    @Test
    public void theRenderedPictureIsFilteredAndSaved() {
        editor.llFilter.performClick();
        // The dialog must be confirmed and the looper idled before Constant.bitmap and the started
        // intent are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Bitmap picture = Constant.bitmap;
        assertEquals(editor.mainContainer.getWidth(), picture.getWidth());

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, nextStarted()).setup().get();
        assertSame(picture, ((BitmapDrawable) filter.ivFilter.getDrawable()).getBitmap());
        filter.findViewById(R.id.tvBlackWhite).performClick();
        // The red of the frame's border turns grey.
        int red = picture.getPixel(2, 2), grey = filter.filtered.getPixel(2, 2);
        assertNotEquals(Color.green(red), Color.red(red));
        // A delta of 1 lets the grey's three channels differ by rounding.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        assertSame(filter.filtered, ((BitmapDrawable) filter.ivFilter.getDrawable()).getBitmap());

        filter.findViewById(R.id.tvSave).performClick();
        // Each test runs in its own data dir, so the folder holds only the picture this save
        // wrote.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Photo Editor").listFiles().length);
        assertTrue(filter.isFinishing());
    }
}
