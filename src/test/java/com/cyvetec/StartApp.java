package com.cyvetec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyvetec.activity.FrameSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not a test: `mvn -q test -Dtest=StartApp` starts the app as its host does
 * (the Application from the manifest, then the launcher) and writes a picture of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs the lifecycle through resume and makes the window visible, so the decor
        // view is laid out and has a size.
        FrameSelectionActivity launcher = Robolectric.buildActivity(FrameSelectionActivity.class).setup().get();
        View screen = launcher.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE, this draws real pixels into the picture.
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; under Maven that is the module's
        // directory.
        File file = new File("target/launcher.png");
        FileOutputStream out = new FileOutputStream(file);
        // The PNG format is lossless and ignores the quality argument.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("The launcher's screen: " + file.getAbsolutePath());
    }
}
