/*
 * Exercises the floating button that MainActivity shows: where it first appears, how a tap opens
 * the click panel, and how a drag snaps to an edge and is stored. It also checks that the button
 * appears when the plugin is attached to a host application. FloatingLocationCache is the shared
 * store. Tests write it before the activity starts and read it back through a new instance to show
 * that the position persisted.
 */
package app.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralrivia.plugin.speed.app.LibApplication;
import com.ralrivia.plugin.speed.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.PluginTestBase;
import app.dialog.ClickPanel;
import app.ui.overlay.DraggableImageView;

public class FloatingStartTest extends PluginTestBase {

    /**
     * Drains the main looper first so pending posted work is done before the search. The result
     * can be null, as it is after pause.
     */
    private static DraggableImageView button(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), DraggableImageView.class);
    }

    @Test
    public void startShowsTheButtonAtTheCachedPlaceAndATapOpensThePanel() {
        FloatingLocationCache.getInstance().setPosition(40, 120);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DraggableImageView button = button(controller.get());
        assertEquals(40f, button.getX(), 0);
        assertEquals(120f, button.getY(), 0);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ClickPanel);
        assertTrue(panel.isShowing());

        // Pausing the activity removes the button from its window.
        controller.pause();
        assertNull(button(controller.get()));
    }

    @Test
    public void aDragSnapsToTheNearerEdgeAndThePlaceOutlivesARestart() {
        FloatingLocationCache.getInstance().setPosition(40, 120);
        DraggableImageView button = button(Robolectric.buildActivity(MainActivity.class).setup().get());
        long down = SystemClock.uptimeMillis();
        // obtain sets local and raw coordinates to the same point. This grab is 20 px right of and
        // 20 px below the button's top-left corner at (40, 120).
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, 140, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 260, 160, 0));
        // The button follows the pointer: x is 40 + (260 − 60) = 240, and y becomes 120 + (160 −
        // 140) = 140.
        assertEquals(240f, button.getX(), 0);
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 260, 160, 0));

        // The upper right quarter, nearer the right edge than the top: it snaps right.
        int right = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels - button.getWidth();
        assertEquals(right, (int) button.getX());
        assertEquals(140f, button.getY(), 0);
        // A new instance reads the stored position, so the snapped place outlives a restart.
        FloatingLocationCache restarted = new FloatingLocationCache();
        assertEquals(right, restarted.getX());
        assertEquals(140, restarted.getY());

        // With a bottom inset, a tap leaves the button where it is.
        button.setBottomInset(20);
        // A down and an up at one point with no move form a tap, which must not shift y even with
        // the inset set.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_DOWN, right + 5, 150, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, right + 5, 150, 0));
        assertEquals(140f, button.getY(), 0);
    }

    @Test
    @Config(application = Application.class)
    public void attachedToAHostApplicationTheButtonShowsOnItsActivities() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        // The build's packaged resources serve as the plugin file the host keeps in its files
        // directory.
        Files.copy(Paths.get("target/resources.ap_"), new File(host.getFilesDir(), "cc_plugin_module.apk").toPath());
        LibApplication.attachApplication(host);

        assertEquals(new File(host.getFilesDir(), "cc_plugin_module.apk"), LibApplication.instance.getPluginFile());
        assertNotNull(button(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
