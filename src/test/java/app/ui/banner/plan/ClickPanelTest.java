/*
 * Tests the ClickPanel that the floating button opens. It covers which tabs and pages the panel
 * builds from the speed_config.json settings file, how tapping tabs switches pages, how an
 * optional notice changes its height, and that closing it tears its pages down. Each panel
 * reflects the settings file as written before it was opened, so writeSettings must come before
 * openPanel.
 */
package app.ui.banner.plan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.plugin.speed.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import app.PluginTestBase;
import app.autoclick.dispatch.PlanNotifier;
import app.dialog.ClickPanel;
import app.ui.card.list.PlanListCard;
import app.ui.overlay.DraggableImageView;
import app.util.DensityUtils;

public class ClickPanelTest extends PluginTestBase {

    /**
     * Passing null deletes the file so the panel falls back to defaults. The result of delete is
     * ignored, so a missing file is fine.
     */
    static void writeSettings(String json) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "speed_config.json");
        if (json == null) {
            file.delete();
            return;
        }
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json);
        }
    }

    /**
     * Taps the floating button, idles so the dialog is shown, and returns the latest dialog
     * Robolectric saw. The cast fails if anything else was shown last.
     */
    public static ClickPanel openPanel(Activity activity) {
        find(activity.getWindow().getDecorView(), DraggableImageView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ClickPanel) ShadowDialog.getLatestDialog();
    }

    private static String[] tabTexts(TabPanel panel) {
        String[] texts = new String[panel.tabBar.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) panel.tabBar.getChildAt(i)).getText().toString();
        }
        return texts;
    }

    /**
     * Checks page classes in order by exact class, not instanceof, and checks that the pager's
     * adapter count matches the presenter's list.
     */
    private static void assertPages(TabPanel panel, Class<?>... pages) {
        List<View> views = panel.tabLayout.presenter.getViews();
        assertEquals(pages.length, views.size());
        for (int i = 0; i < pages.length; i++) {
            assertSame(pages[i], views.get(i).getClass());
        }
        assertEquals(pages.length, panel.tabLayout.viewPager.getAdapter().getCount());
    }

    @Test
    public void eachSettingGivesItsTabsAndPages() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the settings JSON, the expected tab labels and the expected page classes;
        // null means no file at all.
        Object[][] settings = {
                {null, new String[]{"Adjust", "Plans"}, new Class<?>[]{AdjustPanel.class, PlanListCard.class}},
                {"{\"rightOnly\":true}", new String[]{"Plans"}, new Class<?>[]{PlanListCard.class}},
                {"{\"leftOnly\":true}", new String[]{"Adjust"}, new Class<?>[]{AdjustPanel.class}}};
        for (Object[] setting : settings) {
            writeSettings((String) setting[0]);
            ClickPanel panel = openPanel(activity);
            assertTrue(panel.isShowing());
            assertArrayEquals((String[]) setting[1], tabTexts(panel.contentView));
            assertPages(panel.contentView, (Class<?>[]) setting[2]);
            // Each panel is dismissed before the next is opened, because the button opens only one
            // panel at a time.
            panel.dismiss();
        }
    }

    @Test
    public void tappingATabShowsItsPageAndMovesTheHighlight() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabPanel panel = openPanel(activity).contentView;
        View first = panel.tabBar.getChildAt(0);
        View second = panel.tabBar.getChildAt(1);
        assertTrue(first.isSelected());

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, panel.tabLayout.viewPager.getCurrentItem());
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        // Reaching the second page makes its PlanListCard load.
        assertTrue(((PlanListCard) panel.tabLayout.presenter.getViews().get(1)).hasLoaded);

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, panel.tabLayout.viewPager.getCurrentItem());
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());
    }

    @Test
    public void aNoticeShowsAboveThePagesAndMakesThePanelTaller() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        writeSettings("{\"notice\":\"Hold tight\"}");
        ClickPanel panel = openPanel(activity);
        // With a notice the window is 295 dp tall. With an empty notice it is 265 dp and no notice
        // view is created.
        assertEquals(DensityUtils.getInstance().dp2px(295), panel.getWindow().getAttributes().height);
        assertEquals("Hold tight", panel.contentView.noticeView.getText().toString());
        panel.dismiss();

        // An empty string counts as no notice.
        writeSettings("{\"notice\":\"\"}");
        panel = openPanel(activity);
        assertEquals(DensityUtils.getInstance().dp2px(265), panel.getWindow().getAttributes().height);
        assertNull(panel.contentView.noticeView);
    }

    @Test
    public void closingThePanelEndsItsPages() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClickPanel panel = openPanel(activity);
        PlanListCard card = (PlanListCard) panel.contentView.tabLayout.presenter.getViews().get(1);
        // While the panel is shown, the plan list card is registered with PlanNotifier.
        assertTrue(PlanNotifier.getInstance().listeners.contains(card));

        // Back closes the panel. After the idle, the card's presenter is destroyed and the card is
        // gone from PlanNotifier's listeners.
        panel.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isShowing());
        assertTrue(card.presenter.destroyed);
        assertFalse(PlanNotifier.getInstance().listeners.contains(card));
    }
}
