/*
 * A text sticker holding one TextView, black at size 30, whose text, typeface and colour callers
 * set. Its edit action tells the listener first, then publishes itself through a static field of
 * EditorActivity before calling fontPicker.
 */
package com.cyvetec.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.cyvetec.activity.EditorActivity;

public class MyStickerTextView extends MyTextStickerView {

    private final TextView text;

    public MyStickerTextView(Context context) {
        super(context);
        text = new TextView(context);
        // Size 30 is in scaled pixels, the default unit of setTextSize.
        text.setTextSize(30);
        text.setTextColor(Color.BLACK);
        addView(text);
    }

    public void setText(String str) {
        text.setText(str);
    }

    public String getText() {
        return text.getText().toString();
    }

    /**
     * Null gives the default typeface.
     */
    public void setTypeFace(Typeface typeface) {
        text.setTypeface(typeface);
    }

    public void setColor(int color) {
        text.setTextColor(color);
    }

    /**
     * Editing opens the editor's font and colour dialog on this sticker, with its text.
     */
    @Override
    void onEdit() {
        super.onEdit();
        EditorActivity.myStickerTextView = this;
        EditorActivity.fontPicker("edit");
    }
}
