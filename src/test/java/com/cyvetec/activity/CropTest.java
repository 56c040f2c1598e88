/*
 * Tests the editor's pick-and-crop path under Robolectric by playing both sides of each activity
 * result. pick taps the camera button and answers the chooser; crop runs the crop activity with
 * the exact intent the editor started and feeds its result back. The cases cover a gallery file, a
 * camera picture written to the chooser's output URI, a content URI that needs the storage
 * permission, and a file that is not an image.
 */
package com.cyvetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropTest extends EditorTestBase {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Encodes a blank picture of the given size, so a test can tell afterwards by its width which
     * image reached the photo view.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Uri write(File file, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return Uri.fromFile(file);
    }

    /** Taps the camera button; the chooser answers with the data of the gallery or the camera. */
    private Intent pick(Intent data) {
        editor.llCamera.performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, data);
        return chooser;
    }

    /** Runs the crop activity that the editor started, and hands its answer back. */
    private void crop() {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // The result code and intent that the crop activity set during setup go back to the editor
        // as its answer.
        shadowOf(editor).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void anImageFromTheGalleryOrTheCameraIsCroppedAndShown() throws Exception {
        Intent chooser = pick(new Intent().setData(write(new File(editor.getCacheDir(), "picked.png"), png(40, 30))));
        crop();
        // A width of 40 shows that the gallery image is the one that reached the photo view.
        assertEquals(40, editor.ivPhotoView.getDrawable().getIntrinsicWidth());

        // The camera answers with no data: its picture is in the file the chooser gave it.
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        OutputStream out = editor.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        out.write(png(60, 20));
        out.close();
        // A null data intent is the camera case, so the editor has to read its own output URI.
        pick(null);
        crop();
        assertEquals(60, editor.ivPhotoView.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void anImageThatNeedsTheStoragePermissionWaitsForTheGrant() {
        Uri uri = Uri.parse("content://media/external/images/media/1");
        final byte[] image = png(50, 50);
        // The supplier throws until the permission is granted, so reading the URI fails until the
        // grant.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            if (editor.checkSelfPermission(STORAGE[0]) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission denied");
            }
            return new ByteArrayInputStream(image);
        });
        pick(new Intent().setData(uri));
        assertEquals(STORAGE[0], shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // Under Robolectric the permission request shows up as a started activity, and no crop
        // activity follows it yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // A denial shows the cancel toast, yet a later grant must still lead on to the crop.
        editor.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());

        shadowOf(editor.getApplication()).grantPermissions(STORAGE);
        editor.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        crop();
        assertEquals(50, editor.ivPhotoView.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void anImageThatCannotBeReadShowsTheCropFailure() throws Exception {
        pick(new Intent().setData(write(new File(editor.getCacheDir(), "notes.txt"), "not an image".getBytes())));
        crop();
        // The text file cannot be decoded, and the crop activity's failure reaches the editor as a
        // toast that names the exception.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: java.io.IOException"));
    }
}
