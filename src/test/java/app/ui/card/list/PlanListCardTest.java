/*
 * Runs the plan list card and the click plan runner inside a Robolectric MainActivity whose
 * content is replaced by two equal-width buttons that log every touch. Tests that need stored
 * plans save them through PlanStore before openPlans, then open the panel's second tab and read
 * the card's RecyclerView rows. Run tests then idle the main looper for a few seconds of fake time
 * so the queued taps and swipes replay, and compare the logged touches with the targets' points.
 * Deletes are checked both in the rows and in plans.json on disk.
 */
package app.ui.card.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralrivia.plugin.autoclick.bean.PlanBean;
import com.ralrivia.plugin.autoclick.bean.TargetBean;
import com.ralrivia.plugin.speed.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.PluginTestBase;
import app.autoclick.dispatch.ClickPlanManager;
import app.autoclick.dispatch.PlanNotifier;
import app.dialog.DialogBuilder;
import app.settings.PlanStore;
import app.ui.banner.plan.ClickPanelTest;
import app.ui.banner.plan.PlanItemView;
import app.ui.banner.plan.TabPanel;

public class PlanListCardTest extends PluginTestBase {

    /**
     * Text the card shows when it holds no plans; shows() looks for it among visible TextViews.
     */
    private static final String NONE = "No saved plans yet";
    private ActivityController<MainActivity> controller;
    /**
     * Each button takes half of a 300-pixel-high row (width 0, weight 1), so the two centres are
     * distinct screen points.
     */
    private Button left, right;
    /** Each touch the buttons receive: button (0 left, 1 right), action, screen x, screen y. */
    private final List<int[]> touches = new ArrayList<>();

    /**
     * Builds and resumes the activity, then swaps its content for the two buttons; the final idle
     * lets layout run, so sizes and screen locations are real before tests take centres.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        LinearLayout content = new LinearLayout(controller.get());
        left = new Button(controller.get());
        right = new Button(controller.get());
        content.addView(left, new LinearLayout.LayoutParams(0, 300, 1));
        content.addView(right, new LinearLayout.LayoutParams(0, 300, 1));
        controller.get().setContentView(content);
        // Returning false leaves the touch to the button itself, so real clicks still fire and can
        // be counted; x and y are the event's local position plus the view's screen offset, giving
        // screen coordinates.
        View.OnTouchListener recorder = (v, e) -> {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            touches.add(new int[]{v == left ? 0 : 1, e.getActionMasked(), at[0] + (int) e.getX(), at[1] + (int) e.getY()});
            return false;
        };
        left.setOnTouchListener(recorder);
        right.setOnTouchListener(recorder);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(PlanBean... plans) {
        PlanStore.getInstance().savePlans(Arrays.asList(plans));
    }

    /**
     * Waits until the card has data or shows the empty text, because the plans may still be
     * loading when the tab opens.
     */
    private PlanListCard openPlans() throws InterruptedException {
        TabPanel panel = ClickPanelTest.openPanel(controller.get()).contentView;
        panel.tabBar.getChildAt(1).performClick();
        PlanListCard card = (PlanListCard) panel.tabLayout.presenter.getViews().get(1);
        waitFor(() -> !card.dataList.isEmpty() || shows(card, NONE));
        return card;
    }

    /**
     * Idles the looper first so pending adapter changes are laid out; only rows attached to the
     * RecyclerView are returned.
     */
    private static List<PlanItemView> rows(PlanListCard card) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = find(card, RecyclerView.class);
        List<PlanItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((PlanItemView) list.getChildAt(i));
        }
        return rows;
    }

    private static String names(PlanListCard card) {
        StringBuilder names = new StringBuilder();
        for (PlanItemView row : rows(card)) {
            names.append(row.nameView.getText()).append(';');
        }
        return names.toString();
    }

    /**
     * Depth-first search matching only a TextView that is shown and holds exactly the text, so a
     * hidden empty-state view does not count.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads plans.json from disk rather than from PlanStore's memory and joins the ids with ';',
     * so an empty string means the file holds no plans.
     */
    private static String savedIds() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plans.json");
        StringBuilder ids = new StringBuilder();
        for (PlanBean plan : JSON.parseObject(new String(Files.readAllBytes(file.toPath())), PlanStore.PlansBean.class).plans) {
            ids.append(plan.id).append(';');
        }
        return ids.toString();
    }

    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /**
     * Size 40 located 20 pixels up and left of the point puts the target's centre on it; for
     * example, point (100,100) gives location (80,80).
     */
    private static TargetBean target(int[] point) {
        TargetBean target = new TargetBean();
        target.setSize(40);
        target.setLocation(new int[]{point[0] - 20, point[1] - 20});
        return target;
    }

    private static PlanBean plan(String id, TargetBean... targets) {
        return new PlanBean(id, "Plan " + id, new ArrayList<>(Arrays.asList(targets)));
    }

    /**
     * Allows 5 pixels on each axis against the touch's screen x and y; the failure message is the
     * whole touch record.
     */
    private static void assertNear(int[] point, int[] touch) {
        assertTrue(Arrays.toString(touch), Math.abs(touch[2] - point[0]) <= 5 && Math.abs(touch[3] - point[1]) <= 5);
    }

    /**
     * Advances the fake main-looper clock, running every delayed task that falls due within the
     * span.
     */
    private void runFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void savedPlansShowAsRows() throws Exception {
        TargetBean any = target(new int[]{100, 100});
        save(plan("a", any), plan("b", any, any));
        start();
        List<PlanItemView> rows = rows(openPlans());
        assertEquals(2, rows.size());
        assertEquals("Plan a", rows.get(0).nameView.getText().toString());
        // The count text reads "N targets" even when N is 1.
        assertEquals("1 targets", rows.get(0).countView.getText().toString());
        assertEquals("Plan b", rows.get(1).nameView.getText().toString());
        assertEquals("2 targets", rows.get(1).countView.getText().toString());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRowAndSavesTheRest() throws Exception {
        TargetBean any = target(new int[]{100, 100});
        save(plan("a", any), plan("b", any));
        start();
        PlanListCard card = openPlans();

        // The first delete is cancelled, so both the rows and the file must stay as they were.
        rows(card).get(0).tagView.performClick();
        DialogBuilder ask = (DialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", ask.contentView.leftLabel.getText().toString());
        ask.contentView.leftLabel.performClick();
        assertFalse(ask.isShowing());
        assertEquals("Plan a;Plan b;", names(card));
        assertEquals("a;b;", savedIds());

        rows(card).get(0).tagView.performClick();
        ask = (DialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals("Confirm", ask.contentView.rightLabel.getText().toString());
        ask.contentView.rightLabel.performClick();
        assertFalse(ask.isShowing());
        assertEquals("Plan b;", names(card));
        assertEquals("b;", savedIds());
        assertFalse(shows(card, NONE));

        // Deleting the last plan empties the file and brings the empty text back.
        rows(card).get(0).tagView.performClick();
        ((DialogBuilder) ShadowDialog.getLatestDialog()).contentView.rightLabel.performClick();
        assertEquals("", names(card));
        assertEquals("", savedIds());
        assertTrue(shows(card, NONE));
    }

    @Test
    public void runTapsTheButtonAtThePlanPointAsManyTimesAsAsked() throws Exception {
        start();
        int[] point = center(left);
        TargetBean tap = target(point);
        tap.setClickTimes(3);
        save(plan("a", tap));
        // A one-element array serves as a counter the lambda can change.
        int[] clicks = new int[1];
        left.setOnClickListener(v -> clicks[0]++);

        // The badge starts the run; the plan was saved before openPlans, so the card has already
        // loaded it.
        rows(openPlans()).get(0).badgeView.performClick();
        runFor(2);
        assertEquals(3, clicks[0]);
        // Each tap is one down and one up, so three taps give six touches, all near the left
        // button's centre.
        assertEquals(6, touches.size());
        for (int[] touch : touches) {
            assertNear(point, touch);
        }
    }

    @Test
    public void swipeRunsFromTheStartToTheEndPoint() throws Exception {
        start();
        int[] from = center(left);
        int[] to = center(right);
        TargetBean swipe = target(from);
        swipe.setClickType(TargetBean.CLICK_TYPE_SWIPE);
        // The end location carries the same 20-pixel offset as target(), so the swipe should end
        // at the right button's centre.
        swipe.setEndLocation(new int[]{to[0] - 20, to[1] - 20});
        save(plan("a", swipe));

        rows(openPlans()).get(0).badgeView.performClick();
        runFor(2);
        // All moves arrive at the button that took the down, but the recorder logs screen
        // coordinates, so the end point can lie over the right button.
        int[] down = touches.get(0);
        int[] up = touches.get(touches.size() - 1);
        assertEquals(MotionEvent.ACTION_DOWN, down[1]);
        assertNear(from, down);
        assertEquals(MotionEvent.ACTION_UP, up[1]);
        assertNear(to, up);
        // More than ten events means the swipe is split into intermediate moves, and x never
        // decreases because the path runs left to right.
        assertTrue(touches.size() > 10);
        for (int i = 1; i < touches.size() - 1; i++) {
            assertEquals(MotionEvent.ACTION_MOVE, touches.get(i)[1]);
            assertTrue(touches.get(i)[2] >= touches.get(i - 1)[2]);
        }
    }

    @Test
    public void targetsRunInTurnWithDoubleClicksTwiceAndAtLeastOneTap() {
        start();
        TargetBean twice = target(center(left));
        twice.setClickType(TargetBean.CLICK_TYPE_DOUBLE);
        twice.setClickTimes(2);
        TargetBean once = target(center(right));
        once.setClickTimes(0);

        // The plan is run directly through the manager, with no card involved.
        assertTrue(ClickPlanManager.getInstance().runPlan(plan("a", twice, once)));
        runFor(3);
        StringBuilder seen = new StringBuilder();
        for (int[] touch : touches) {
            seen.append(touch[0]).append(touch[1] == MotionEvent.ACTION_DOWN ? 'd' : touch[1] == MotionEvent.ACTION_UP ? 'u' : 'm');
        }
        // A double click asked twice gives two pairs per click, four down/up pairs on the left
        // button; the right target's clickTimes of 0 still gives one tap, and the left target
        // finishes before the right one starts.
        assertEquals("0d0u0d0u0d0u0d0u1d1u", seen.toString());
    }

    @Test
    public void runPlanRefusesAPlanWithoutTargetsOrWithoutAResumedActivity() {
        start();
        ClickPlanManager manager = ClickPlanManager.getInstance();
        assertFalse(manager.runPlan(null));
        // A null target list and an empty one are both refused, like a null plan.
        assertFalse(manager.runPlan(new PlanBean("a", "Plan a", null)));
        assertFalse(manager.runPlan(plan("a")));

        controller.pause();
        // A paused activity is refused; after resuming, two seconds pass with no touch, so the
        // refused plan was not queued for later.
        assertFalse(manager.runPlan(plan("a", target(center(left)))));
        controller.resume();
        runFor(2);
        assertTrue(touches.isEmpty());
    }

    @Test
    public void aPushedPlanShowsOnceOnTop() throws Exception {
        save(plan("a", target(new int[]{100, 100})));
        start();
        PlanListCard card = openPlans();
        PlanBean pushed = plan("c", target(new int[]{100, 100}));
        PlanNotifier.getInstance().onPlanUpdated(pushed);
        PlanNotifier.getInstance().onPlanUpdated(pushed);
        // The result shows that pushing the same plan twice adds one row on top, a push with id
        // "a" adds no second row, and null is ignored.
        PlanNotifier.getInstance().onPlanUpdated(plan("a"));
        PlanNotifier.getInstance().onPlanUpdated(null);
        assertEquals("Plan c;Plan a;", names(card));
    }

    @Test
    public void aPlanPushedIntoTheEmptyListReplacesTheNoneText() throws Exception {
        start();
        PlanListCard card = openPlans();
        assertTrue(shows(card, NONE));
        // A push into the empty list shows the row and hides the empty text.
        PlanNotifier.getInstance().onPlanUpdated(plan("c", target(new int[]{100, 100})));
        assertEquals("Plan c;", names(card));
        assertFalse(shows(card, NONE));
    }
}
