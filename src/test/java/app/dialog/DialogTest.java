/*
 * Checks how the plugin's dialogs behave on a real MainActivity under Robolectric: loading dialogs
 * shown from any thread and closed per context, the floating button's one-panel-at-a-time rule,
 * and the web dialog's back and close controls. Each test builds its own activity, acts, then
 * drains the main looper with idle() before it looks, because showing and dismissing are posted
 * there. Every assertion goes through showing(), so a dialog counts only while it is open, of the
 * asked type, and bound to the given activity.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ralrivia.plugin.speed.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.PluginTestBase;
import app.ui.banner.plan.WebContentView;
import app.ui.overlay.DraggableImageView;

public class DialogTest extends PluginTestBase {

    private static Activity newActivity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every dialog Robolectric has seen shown. isShowing() drops dialogs that have since
     * closed, and the identity check on context drops those belonging to another activity.
     */
    private static List<BaseDialog<?>> showing(Class<?> type, Activity context) {
        List<BaseDialog<?>> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing() && ((BaseDialog<?>) dialog).context == context) {
                found.add((BaseDialog<?>) dialog);
            }
        }
        return found;
    }

    @Test
    public void loadingShownFromAWorkerThreadIsClosedByDismissLoading() throws Exception {
        Activity activity = newActivity();
        // showLoading runs off the main thread here. join only proves the call returned, so the
        // test then waits for the dialog to appear instead of asserting at once.
        Thread worker = new Thread(() -> LoadingDialog.showLoading(activity));
        worker.start();
        worker.join();
        waitFor(() -> showing(LoadingDialog.class, activity).size() == 1);
        assertEquals(1, showing(LoadingDialog.class, activity).size());

        LoadingDialog.dismissLoading(activity);
        idle();
        assertTrue(showing(LoadingDialog.class, activity).isEmpty());
    }

    @Test
    public void dismissLoadingClosesOnlyTheLoadingDialogOfThatContext() {
        Activity first = newActivity();
        Activity second = newActivity();
        LoadingDialog.showLoading(first);
        LoadingDialog.showLoading(second);
        idle();
        // A dialog of another type on the first activity shows that dismissLoading leaves
        // non-loading dialogs alone.
        new WebDialog(first).setWebUrl("https://example.com/").show();

        LoadingDialog.dismissLoading(first);
        idle();
        assertTrue(showing(LoadingDialog.class, first).isEmpty());
        assertEquals(1, showing(LoadingDialog.class, second).size());
        assertEquals(1, showing(WebDialog.class, first).size());
    }

    @Test
    public void theButtonOpensOnePanelAtATimeAndAnotherAfterItCloses() {
        Activity activity = newActivity();
        idle();
        DraggableImageView button = find(activity.getWindow().getDecorView(), DraggableImageView.class);
        // Two clicks before idle() must still yield only one panel.
        button.performClick();
        button.performClick();
        idle();
        List<BaseDialog<?>> panels = showing(ClickPanel.class, activity);
        assertEquals(1, panels.size());

        // Once the first panel closes, a further click must build a fresh panel rather than reshow
        // the old one, as assertNotSame checks.
        panels.get(0).dismiss();
        button.performClick();
        idle();
        assertEquals(1, showing(ClickPanel.class, activity).size());
        assertNotSame(panels.get(0), showing(ClickPanel.class, activity).get(0));
    }

    /**
     * Two history entries are pushed after the load so the web view has one page to go back to.
     * The first back lands on the help page, and the second back finds no history and closes the
     * dialog.
     */
    private static WebDialog showWebDialog(Activity activity) {
        WebDialog dialog = new WebDialog(activity).setWebTitle("Help").setWebUrl("https://example.com/help");
        dialog.show();
        idle();
        ShadowWebView web = shadowOf(dialog.contentView.webView);
        web.pushEntryToHistory("https://example.com/help");
        web.pushEntryToHistory("https://example.com/help/more");
        return dialog;
    }

    @Test
    public void webDialogShowsTheTitleAndPageAndBackStepsThroughPagesThenCloses() {
        WebDialog dialog = showWebDialog(newActivity());
        WebContentView content = dialog.contentView;
        assertEquals("Help", content.messageView.getText().toString());
        assertEquals("https://example.com/help", shadowOf(content.webView).getLastLoadedUrl());

        // loadingView acts as the back control here: the first click steps back one page and the
        // dialog stays open.
        content.loadingView.performClick();
        assertTrue(dialog.isShowing());
        assertEquals("https://example.com/help", content.webView.getUrl());
        content.loadingView.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webDialogCloseControlClosesEvenWithPagesToGoBackTo() {
        WebDialog dialog = showWebDialog(newActivity());
        // closeView dismisses at once, even though the history still holds a page to go back to.
        dialog.contentView.closeView.performClick();
        assertFalse(dialog.isShowing());
    }
}
