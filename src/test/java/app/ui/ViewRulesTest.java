/*
 * Tests the reusable views on their own, each hosted in a MainActivity. It covers FloatingLayout's
 * drag reports, DebouncedClickListener's time window, DismissibleFrameLayout's outside-tap
 * dismissal with and without an offset, and ScrollTabStrip's tabs, selection and scrolling. Every
 * listener appends a string to the shared calls list, so each test asserts the exact order and
 * content of what was reported. setUp gives each test a fresh activity, so content views never
 * carry over between tests.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ralrivia.plugin.speed.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.PluginTestBase;
import app.autoclick.callback.DebouncedClickListener;
import app.autoclick.callback.FloatingDragListener;
import app.autoclick.view.FloatingLayout;
import app.ui.base.TabContainer;
import app.ui.overlay.DismissibleFrameLayout;
import app.ui.tabstrip.ScrollTabStrip;

public class ViewRulesTest extends PluginTestBase {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Puts one 100 by 100 child in a FloatingLayout and records drag moves and ends. It then
     * installs the layout as a 200 by 200 content view and idles so the layout is done before any
     * touch.
     */
    private FloatingLayout floatingLayout(View child) {
        FloatingLayout layout = new FloatingLayout(activity);
        layout.addView(child, new FloatingLayout.LayoutParams(100, 100));
        layout.setOnFloatingLayoutChangeListener(new FloatingDragListener() {
            public void onDragEnd(View v, int x, int y) { calls.add("end " + x + "," + y); }
            public void onDragMove(View v, int x, int y) { calls.add("move " + x + "," + y); }
        });
        activity.setContentView(layout, new ViewGroup.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        return layout;
    }

    /**
     * Exact measure specs plus layout make hit tests work without attaching the view to a window.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** A touch at (x, y) in the view, with the pointer at (rawX, rawY) on the screen. */
    private static boolean touch(View view, int action, float x, float y, float rawX, float rawY) {
        // offsetLocation shifts getX/getY by the difference but leaves getRawX/getRawY alone. The
        // event therefore reads (x, y) locally and keeps the raw screen point.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.offsetLocation(x - rawX, y - rawY);
        return view.dispatchTouchEvent(event);
    }

    @Test
    public void dragOnTheLayoutReportsItsTopLeftWhileMovingAndAtTheEnd() {
        FloatingLayout layout = floatingLayout(new View(activity));
        touch(layout, MotionEvent.ACTION_DOWN, 10, 20, 110, 220);
        touch(layout, MotionEvent.ACTION_MOVE, 60, 100, 160, 300);
        touch(layout, MotionEvent.ACTION_UP, 70, 110, 170, 310);
        // The reported top-left is the raw pointer minus the grab point inside the layout: 160 −
        // 10 and 300 − 20 give 150,280, and 170 − 10 and 310 − 20 give 160,290.
        assertEquals(Arrays.asList("move 150,280", "end 160,290"), calls);
    }

    @Test
    public void aTouchOnAChildStaysItsClickUntilItMovesBeyondTheSlop() {
        Button child = new Button(activity);
        child.setOnClickListener(v -> calls.add("click"));
        FloatingLayout layout = floatingLayout(child);

        touch(layout, MotionEvent.ACTION_DOWN, 20, 20, 20, 20);
        // A shift of (5, 4) stays within the slop, so the child keeps the gesture and its click
        // fires.
        touch(layout, MotionEvent.ACTION_MOVE, 25, 24, 25, 24);
        touch(layout, MotionEvent.ACTION_UP, 25, 24, 25, 24);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("click"), calls);

        calls.clear();
        touch(layout, MotionEvent.ACTION_DOWN, 20, 20, 20, 20);
        // A 6 px shift crosses the slop but is not itself reported. Later points are measured from
        // the down at (20, 20): (50, 30) reports 30,10 and the up at (60, 30) reports 40,10, and
        // no click fires.
        touch(layout, MotionEvent.ACTION_MOVE, 26, 20, 26, 20);
        touch(layout, MotionEvent.ACTION_MOVE, 50, 30, 50, 30);
        touch(layout, MotionEvent.ACTION_UP, 60, 30, 60, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("move 30,10", "end 40,10"), calls);
    }

    @Test
    public void aLayoutThatCannotMoveReportsNoDrag() {
        FloatingLayout layout = floatingLayout(new View(activity));
        // With moving turned off, even a 40 px drag reports nothing.
        layout.setCanMove(false);
        touch(layout, MotionEvent.ACTION_DOWN, 150, 150, 150, 150);
        touch(layout, MotionEvent.ACTION_MOVE, 190, 190, 190, 190);
        touch(layout, MotionEvent.ACTION_UP, 190, 190, 190, 190);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void clicksWithin800msOfTheLastHandledOneAreDropped() throws Exception {
        View button = new View(activity);
        button.setOnClickListener(new DebouncedClickListener() {
            public void onDebouncedClick(View view) { calls.add("click"); }
        });
        button.performClick();
        button.performClick();
        assertEquals(1, calls.size());
        // Lets 850 ms pass, just beyond the 800 ms window, so the third click is counted.
        Thread.sleep(850);
        button.performClick();
        assertEquals(2, calls.size());
    }

    /**
     * An 80 by 80 child at margins (100, 100) inside a 200 by 200 overlay covers 100 to 180 on
     * both axes.
     */
    private DismissibleFrameLayout overlayWithPanelAt100() {
        DismissibleFrameLayout overlay = new DismissibleFrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(80, 80);
        lp.leftMargin = 100;
        lp.topMargin = 100;
        overlay.addView(new View(activity), lp);
        overlay.setOnDismissListener(v -> calls.add("dismiss"));
        layOut(overlay, 200, 200);
        return overlay;
    }

    @Test
    public void aTouchOutsideTheVisibleChildDismissesAndOneOnItDoesNot() {
        DismissibleFrameLayout overlay = overlayWithPanelAt100();
        touch(overlay, MotionEvent.ACTION_DOWN, 150, 150, 150, 150);
        assertTrue(calls.isEmpty());
        touch(overlay, MotionEvent.ACTION_DOWN, 20, 20, 20, 20);
        assertEquals(Arrays.asList("dismiss"), calls);

        calls.clear();
        // With its only child gone, a touch at (20, 20) no longer dismisses.
        overlay.getChildAt(0).setVisibility(View.GONE);
        touch(overlay, MotionEvent.ACTION_DOWN, 20, 20, 20, 20);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void offsetTouchesAreShiftedIntoTheLayoutAndIgnoredOutsideIt() {
        DismissibleFrameLayout overlay = overlayWithPanelAt100();
        // The offset (50, 100) is subtracted from incoming points before the hit test.
        overlay.setOffset(50, 100);

        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 120, 0);
        // (30, 120) shifts to (−20, 20), left of the layout, so dispatchOffsetTouch returns false.
        assertFalse(overlay.dispatchOffsetTouch(outside));
        MotionEvent onPanel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 250, 0);
        // (200, 250) shifts to (150, 150), which lies on the panel, so nothing is dismissed.
        overlay.dispatchOffsetTouch(onPanel);
        assertTrue(calls.isEmpty());
        MotionEvent beside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 110, 0);
        // (60, 110) shifts to (10, 10), inside the layout but off the panel, so it dismisses. The
        // asserts below show the event reads (60, 110) again afterwards, so the shift is undone.
        overlay.dispatchOffsetTouch(beside);
        assertEquals(Arrays.asList("dismiss"), calls);
        assertEquals(60f, beside.getX(), 0);
        assertEquals(110f, beside.getY(), 0);
    }

    private static TabContainer tabs(ScrollTabStrip strip) {
        return find(strip, TabContainer.class);
    }

    private static boolean highlighted(View tab) {
        // Takes the drawable for the tab's current state and compares its colour with one fixed
        // value. A background that is not a GradientDrawable fails the cast.
        GradientDrawable current = (GradientDrawable) tab.getBackground().getCurrent();
        return current.getColor().getDefaultColor() == 0xFF5342F6;
    }

    @Test
    public void tabsFollowTheListATapGivesItsIndexAndSetSelectHighlightsOne() {
        ScrollTabStrip strip = new ScrollTabStrip(activity, Arrays.asList("One", "Two", "Three"));
        strip.setOnItemClickListener((view, position, item) -> calls.add(position + "=" + item));
        TabContainer tabs = tabs(strip);

        assertEquals(3, tabs.getChildCount());
        assertEquals("Three", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        // The listener receives position 2, and its last argument is also 2 rather than the label.
        assertEquals(Arrays.asList("2=2"), calls);

        strip.setSelect(1);
        strip.setSelect(2);
        assertFalse(tabs.getChildAt(1).isSelected() || highlighted(tabs.getChildAt(1)));
        assertTrue(tabs.getChildAt(2).isSelected() && highlighted(tabs.getChildAt(2)));
        assertFalse(highlighted(tabs.getChildAt(0)));
    }

    @Test
    public void setSelectScrollsThePreviousTabToTheStartAndIgnoresAnIndexOutOfRange() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            names.add("Tab number " + i);
        }
        ScrollTabStrip strip = new ScrollTabStrip(activity, names);
        activity.setContentView(strip);
        shadowOf(Looper.getMainLooper()).idle();
        TabContainer tabs = tabs(strip);
        HorizontalScrollView scroll = find(strip, HorizontalScrollView.class);
        // Forty long labels make the tab row more than twice as wide as the scroll view, so
        // scrolling can be observed.
        assertTrue(tabs.getWidth() > scroll.getWidth() * 2);

        strip.setSelect(3);
        // Selecting tab 3 scrolls until the tab before it, tab 2, sits at the start.
        assertEquals(tabs.getChildAt(2).getLeft(), scroll.getScrollX());
        // Index 99 leaves the scroll where it was, yet afterwards no tab stays selected.
        strip.setSelect(99);
        assertEquals(tabs.getChildAt(2).getLeft(), scroll.getScrollX());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertFalse(tabs.getChildAt(i).isSelected());
        }
        strip.setSelect(0);
        // Tab 0 has no previous tab, so the scroll returns to 0.
        assertEquals(0, scroll.getScrollX());
        assertTrue(tabs.getChildAt(0).isSelected());
    }
}
