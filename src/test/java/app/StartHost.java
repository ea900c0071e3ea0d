/*
 * A JUnit test that main can also run through JUnitCore, exiting with 0 on success and 1
 * otherwise. The test saves the started window, clicks the first DraggableImageView, idles the
 * main looper and saves the newest dialog's window. NATIVE graphics mode makes the bitmaps hold
 * real drawn pixels.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralrivia.plugin.speed.app.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ui.overlay.DraggableImageView;

/**
 * Robolectric as the program's host: it starts MainActivity through the manifest's LibApplication,
 * taps the floating button and writes what the screen shows as PNG files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the activity posted while starting, so the first image shows the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        write(screen, "activity.png");

        // A screen without a DraggableImageView makes find return null and fails here with a
        // NullPointerException.
        PluginTestBase.find(screen, DraggableImageView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives the most recently shown dialog.
        Dialog panel = ShadowDialog.getLatestDialog();
        write(panel.getWindow().getDecorView(), "panel.png");
    }

    private static void write(View view, String name) throws IOException {
        // The bitmap takes the view's laid-out size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // target/screens is relative to the working directory and is created if missing; a file
        // with the same name is overwritten.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
