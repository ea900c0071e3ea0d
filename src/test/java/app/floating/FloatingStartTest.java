package app.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ralrivia.plugin.speed.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.PluginTestBase;
import app.dialog.ClickPanel;
import app.ui.overlay.DraggableImageView;

public class FloatingStartTest extends PluginTestBase {

    @Test
    public void startShowsTheButtonAtTheCachedPlaceAndATapOpensThePanel() {
        FloatingLocationCache.getInstance().setPosition(40, 120);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DraggableImageView button = find(activity.getWindow().getDecorView(), DraggableImageView.class);
        assertNotNull(button);
        assertEquals(40f, button.getX(), 0);
        assertEquals(120f, button.getY(), 0);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ClickPanel);
        assertTrue(panel.isShowing());
    }
}
