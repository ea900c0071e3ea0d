/*
 * Base for Robolectric tests. An @After hook resets a static instance field in each listed class,
 * and two static helpers let a test wait on the main looper and search a view tree by type.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Runs a test in the program as Robolectric hosts it. The program keeps its parts as singletons,
 * which outlive a test in Robolectric's class loader: they are cleared after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

    /**
     * Every class named here must have a static field called instance; a missing class or field
     * fails the test in clearSingletons.
     */
    private static final String[] SINGLETONS = {
            "app.drawable.ConfigManager", "app.drawable.ResourceLoader", "app.drawable.DrawableCache",
            "app.settings.PlanStore", "app.settings.SpeedPluginManager", "app.floating.FloatingManager",
            "app.floating.FloatingLocationCache", "app.lifecycle.ActivityTracker", "app.util.ActivityRecorder",
            "app.autoclick.dispatch.PlanNotifier", "app.autoclick.dispatch.ClickPlanManager",
            "com.ralrivia.plugin.speed.app.LibApplication"};

    @After
    public void clearSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            // A null instance makes the next getInstance build a new object.
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper until the condition holds, for work handed over from other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of idling plus a 10 ms sleep, about 5 s. On timeout it returns
        // without failing and leaves the report to the caller's assertions.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs the work posted in the round that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <V extends View> V find(View root, Class<V> type) {
        // Depth-first with the root checked first; returns the first match, or null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
