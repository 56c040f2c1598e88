/*
 * Drives EditorActivity's buttons under Robolectric and checks what leaves the editor: started
 * intents, dialogs, toasts, the saved file, the wallpaper and the ad objects. Each test begins
 * with an editor showing frame1 and uses the inherited helpers tap, click, nextStarted and
 * pickFrame. The ad test puts subclasses into Constant.myApp that report a loaded ad and keep the
 * listener they are given, so the test can play the ad closing.
 */
package com.cyvetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.cyvetec.R;
import com.cyvetec.constant.Constant;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class EditorActivityTest extends EditorTestBase {

    @Test
    public void pickingAFrameOpensTheEditorWithItAndTheCameraBlinks() {
        assertEquals("mainscreen", Constant.screenFlag);
        // getCreatedFromResId tells which drawable resource the frame image was built from.
        assertEquals(R.drawable.frame1, shadowOf(editor.ivMainFrame.getDrawable()).getCreatedFromResId());
        assertNotNull(editor.llCamera.getAnimation());
    }

    @Test
    public void aFramePickedFromTheEditorShowsOnReturn() {
        editor.llFrame.performClick();
        Intent intent = nextStarted();
        assertEquals(FrameSelectionActivity.class.getName(), intent.getComponent().getClassName());
        // The picker is built from the editor's own intent, so its "flag" extra sets screenFlag to
        // "editscreen" on resume.
        FrameSelectionActivity picker = Robolectric.buildActivity(FrameSelectionActivity.class, intent).setup().get();
        assertEquals("editscreen", Constant.screenFlag);
        // Index 2 is the third grid item, frame3.
        pickFrame(picker, 2);
        assertTrue(picker.isFinishing());
        // Pausing and resuming the editor runs its onResume, which applies the picked frame.
        controller.pause().resume();
        assertEquals(R.drawable.frame3, shadowOf(editor.ivMainFrame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheRenderedPicture() throws Exception {
        tap(editor.rvShare);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The receiving app needs this flag to read the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Decoding the shared stream proves that a picture was actually written behind the URI.
        assertNotNull(BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void saveAsksThenWritesTheJpegAndEnds() {
        tap(editor.rvSave);
        click(R.id.tvDialogNo);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());

        tap(editor.rvSave);
        click(R.id.tvDialogYes);
        // The picture goes to a "Photo Editor" folder in external storage, and exactly one file
        // there means exactly one save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Editor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("Image saved succefully", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheEditor() throws Exception {
        // A plain file placed where the app-named folder would go makes the save fail.
        new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).createNewFile();
        tap(editor.rvSave);
        click(R.id.tvDialogYes);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void wallpaperIsSetFromTheRenderedPicture() {
        editor.llWallpaper.performClick();
        click(R.id.tvDialogYes);
        // The shadow records the bitmap set for the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(editor)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Set background successfylly", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteClearsOnlyThePhoto() {
        editor.ivPhotoView.setImageResource(R.drawable.st1);
        // Adding a sticker first shows that delete removes no views from the container.
        editor.llScticker.performClick();
        editor.llEditor.getChildAt(0).performClick();
        int views = editor.mainContainer.getChildCount();
        tap(editor.rvDelete);
        // The photo view keeps a BitmapDrawable whose bitmap is null, rather than losing its
        // drawable.
        assertNull(((BitmapDrawable) editor.ivPhotoView.getDrawable()).getBitmap());
        assertEquals(views, editor.mainContainer.getChildCount());
        assertNotNull(editor.ivMainFrame.getDrawable());
    }

    @Test
    public void leavingAsksFirst() {
        tap(editor.rvBack);
        assertEquals("Do you want to leave?", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvLabel)).getText());
        click(R.id.tvDialogNo);
        assertFalse(editor.isFinishing());
        // The back key goes through the same confirm dialog as the back button.
        editor.onBackPressed();
        click(R.id.tvDialogYes);
        assertTrue(editor.isFinishing());
    }

    /** An ad that has loaded, as the ad networks would give one. */
    static class LoadedGoogleAd extends com.google.android.gms.ads.InterstitialAd {
        /**
         * The listener the editor set, so the test can call onAdClosed itself.
         */
        AdListener listener;
        boolean shown;

        LoadedGoogleAd(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            // Always loaded, so the editor shows the ad instead of going on.
            return true;
        }

        @Override
        public void show() {
            shown = true;
        }

        @Override
        public void setAdListener(AdListener listener) {
            this.listener = listener;
        }
    }

    static class LoadedFacebookAd extends com.facebook.ads.InterstitialAd {
        /**
         * Kept so the test can call onInterstitialDismissed itself.
         */
        com.facebook.ads.AbstractAdListener listener;

        LoadedFacebookAd(Context context) {
            super(context);
        }

        @Override
        public boolean isAdLoaded() {
            return true;
        }

        @Override
        public void setAdListener(com.facebook.ads.AbstractAdListener listener) {
            this.listener = listener;
        }
    }

    @Test
    public void adTurnsAlternateAndALoadedAdDefersTheNextStep() {
        // With no ad loaded, the first turn (odd: Facebook) goes on at once.
        editor.llFrame.performClick();
        assertNotNull(nextStarted());

        LoadedGoogleAd google = new LoadedGoogleAd(editor);
        LoadedFacebookAd facebook = new LoadedFacebookAd(editor);
        Constant.myApp.mInterstitialAd = google;
        Constant.myApp.fInterstitialAd = facebook;
        // The second turn is even, so the Google ad shows, the Facebook one is left alone and the
        // frame picker waits.
        editor.llFrame.performClick();
        assertTrue(google.shown);
        assertNull(facebook.listener);
        assertNull(nextStarted());
        // Closing the ad is what starts the waiting frame picker.
        google.listener.onAdClosed();
        assertNotNull(nextStarted());

        // The third turn is Facebook's again, and only its dismissal lets the picker start.
        editor.llFrame.performClick();
        assertNull(nextStarted());
        facebook.listener.onInterstitialDismissed(facebook);
        assertNotNull(nextStarted());
    }
}
