package com.cyvetec.stickerview;

import android.content.Context;

/**
 * The base of image stickers: it tells its OperationListener of a delete, an edit and a touch.
 */
public class MyStickerView extends StickerFrame<MyStickerView.OperationListener> {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(MyStickerView myStickerView);

        void onAddText();

        void onTop(MyStickerView myStickerView);
    }

    public MyStickerView(Context context) {
        super(context);
    }

    @Override
    void onDelete() {
        // operationListener must be set before the first touch, or this call has no target.
        operationListener.onDeleteClick();
    }

    @Override
    void onEdit() {
        // The sticker passes itself, so one listener can serve many stickers.
        operationListener.onEdit(this);
    }

    @Override
    void onTop() {
        operationListener.onTop(this);
    }
}
