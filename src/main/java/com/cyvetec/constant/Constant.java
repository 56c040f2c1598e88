package com.cyvetec.constant;

import android.graphics.Bitmap;

import com.cyvetec.MyApplication;

public class Constant {
    /**
     * This is set in MyApplication.onCreate, which runs before any activity.
     */
    public static MyApplication myApp;
    // The editor's picture, handed from EditorActivity to FilterActivity.
    public static Bitmap bitmap;
    // "mainscreen" or "editscreen": where FrameSelectionActivity was opened from.
    public static String screenFlag = "mainscreen";
    // The frame picked last.
    public static int frameId;
}
