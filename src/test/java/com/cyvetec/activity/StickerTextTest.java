/*
 * Drives the editor with touches and clicks as a user would: one- and two-finger gestures on the
 * photo, stickers picked from the bottom strip and moved, scaled, turned or deleted by their
 * handles, and text stickers written, styled and re-edited through the text dialog. Every touch
 * goes through dispatch, which idles the main looper first so layout has run. Each expected value
 * is worked out from the touch coordinates, so a changed coordinate needs its assertion
 * recomputed.
 */
package com.cyvetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.R;
import com.cyvetec.stickerview.MyStickerTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StickerTextTest extends EditorTestBase {

    /**
     * Builds one event with two pointers, ids 0 and 1, at (x0, y0) and (x1, y1). The trailing
     * arguments leave meta, button, device, edge, source and flags at 0, with x and y precision 1.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsThePhotoAndTwoScaleAndTurnIt() {
        touch(editor.mainContainer, MotionEvent.ACTION_DOWN, 100, 100);
        touch(editor.mainContainer, MotionEvent.ACTION_MOVE, 130, 140);
        touch(editor.mainContainer, MotionEvent.ACTION_UP, 130, 140);
        // The finger moved by (30, 40), so the photo is shifted by the same amount.
        assertEquals(30, editor.ivPhotoView.getTranslationX(), 0.01);
        assertEquals(40, editor.ivPhotoView.getTranslationY(), 0.01);

        // In the photo's own coordinates: a second finger goes down 50 px right of the first and
        // moves to 100 px below it.
        touch(editor.ivPhotoView, MotionEvent.ACTION_DOWN, 100, 100);
        // Packing pointer index 1 above ACTION_POINTER_INDEX_SHIFT marks the second pointer as the
        // one that just went down.
        dispatch(editor.ivPhotoView, twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 100));
        dispatch(editor.ivPhotoView, twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        // The vector between the fingers goes from (50, 0) to (0, 100). Its length doubles from 50
        // to 100, which gives scale 2, and its angle goes from 0 to 90 degrees.
        assertEquals(2, editor.ivPhotoView.getScaleX(), 0.01);
        assertEquals(90, editor.ivPhotoView.getRotation(), 0.01);
    }

    @Test
    public void aStickerFromTheStripIsMovedScaledAndTurnedByItsHandles() throws Exception {
        editor.llScticker.performClick();
        assertEquals(View.VISIBLE, editor.hrViewBottm.getVisibility());
        assertEquals(104, editor.llEditor.getChildCount());
        ImageView first = (ImageView) editor.llEditor.getChildAt(0);
        // Glide loads off the main thread, so each pass sleeps in real time and then idles the
        // looper, at most 50 passes or about five seconds.
        for (int i = 0; i < 50 && !(first.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue("Glide loads st1 into the strip", first.getDrawable() instanceof TransitionDrawable);
        // Child 4 is the fifth thumbnail, st5, and picking it also closes the strip.
        editor.llEditor.getChildAt(4).performClick();
        assertEquals(View.GONE, editor.hrViewBottm.getVisibility());
        ViewGroup sticker = (ViewGroup) editor.mainContainer.getChildAt(2);
        assertEquals(R.drawable.st5, shadowOf(((ImageView) sticker.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // The sticker is 144 px square at the container's top left; its middle is at 72, 72.
        touch(editor.mainContainer, MotionEvent.ACTION_DOWN, 72, 72);
        touch(editor.mainContainer, MotionEvent.ACTION_MOVE, 102, 92);
        touch(editor.mainContainer, MotionEvent.ACTION_UP, 102, 92);
        // The drag from (72, 72) to (102, 92) moves the sticker by (30, 20).
        assertEquals(30, sticker.getTranslationX(), 0.01);
        assertEquals(20, sticker.getTranslationY(), 0.01);

        // The scale-and-rotate handle, 60, 60 from the middle, is dragged twice as far, a quarter turn on.
        touch(editor.mainContainer, MotionEvent.ACTION_DOWN, 162, 152);
        // The handle starts at the moved middle (102, 92) plus (60, 60) and ends at (-120, 120)
        // from it. Its distance doubles from 60√2 to 120√2, and its angle turns from 45 to 135
        // degrees.
        touch(editor.mainContainer, MotionEvent.ACTION_MOVE, 102 - 120, 92 + 120);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.01);
    }

    @Test
    public void touchingTheFrameHidesHandlesAndTheDeleteHandleRemovesASticker() {
        editor.llScticker.performClick();
        editor.llEditor.getChildAt(0).performClick();
        editor.llScticker.performClick();
        // The strip is reopened so that this touch on bare frame can be seen to close it.
        touch(editor.mainContainer, MotionEvent.ACTION_DOWN, 250, 300);
        assertEquals(View.GONE, editor.hrViewBottm.getVisibility());

        // With its handles hidden, the first touch on the delete handle only shows them again.
        touch(editor.mainContainer, MotionEvent.ACTION_DOWN, 12, 12);
        assertEquals(3, editor.mainContainer.getChildCount());
        touch(editor.mainContainer, MotionEvent.ACTION_DOWN, 12, 12);
        // The second touch on the same spot removes the sticker from the container.
        assertEquals(2, editor.mainContainer.getChildCount());
    }

    @Test
    public void textIsSavedWithAFontAndAColourAndEmptyTextResets() {
        editor.llText.performClick();
        MyStickerTextView sticker = EditorActivity.myStickerTextView;
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup fonts = dialog.findViewById(R.id.llContainer);
        assertEquals(26, fonts.getChildCount());
        // The fourth font's typeface is the one the saved text is checked against.
        fonts.getChildAt(3).performClick();
        dialog.findViewById(R.id.ivKeyboard).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.srvFont).getVisibility());

        dialog.findViewById(R.id.ivColor).performClick();
        idle();
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        View satBri = colours.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The top right corner of the saturation-brightness square is full saturation and
        // brightness, which here yields the pure red expected below.
        touch(satBri, MotionEvent.ACTION_DOWN, satBri.getWidth(), 0);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        EditText edText = dialog.findViewById(R.id.edText);
        edText.setText("Hello");
        dialog.findViewById(R.id.ivSave).performClick();
        TextView text = (TextView) sticker.getChildAt(0);
        assertEquals("Hello", sticker.getText());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertSame(edText.getTypeface(), text.getTypeface());

        editor.llText.performClick();
        // Saving with nothing typed gives placeholder text in black with another typeface, so
        // nothing picked for the first sticker carries over.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivSave).performClick();
        // EditorActivity.myStickerTextView now names the new sticker, so it is read again.
        text = (TextView) EditorActivity.myStickerTextView.getChildAt(0);
        assertEquals("Type text", EditorActivity.myStickerTextView.getText());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertNotSame(edText.getTypeface(), text.getTypeface());
    }

    @Test
    public void tappingATextStickerEditsThatSticker() {
        editor.llText.performClick();
        MyStickerTextView first = EditorActivity.myStickerTextView;
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edText)).setText("First");
        ShadowDialog.getLatestDialog().findViewById(R.id.ivSave).performClick();
        editor.llText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivSave).performClick();

        // The newer sticker lies over the first; it is moved aside, then the first is tapped.
        touch(editor.mainContainer, MotionEvent.ACTION_DOWN, 40, 40);
        touch(editor.mainContainer, MotionEvent.ACTION_MOVE, 40, 240);
        touch(editor.mainContainer, MotionEvent.ACTION_UP, 40, 240);
        // A down and up with no move between them is a tap, and it reopens the dialog filled with
        // that sticker's text.
        touch(editor.mainContainer, MotionEvent.ACTION_DOWN, 40, 40);
        touch(editor.mainContainer, MotionEvent.ACTION_UP, 40, 40);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edText = dialog.findViewById(R.id.edText);
        assertEquals("First", edText.getText().toString());
        edText.setText("Edited");
        dialog.findViewById(R.id.ivSave).performClick();
        // Saving writes into the tapped sticker rather than a new one.
        assertEquals("Edited", first.getText());
    }
}
