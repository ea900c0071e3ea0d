/*
 * A lazily created singleton whose dp, toPx and dp2px give the same result. Each call reads
 * LibApplication.instance's current display metrics, so that field must be set before first use.
 */
package app.util;

import android.util.DisplayMetrics;

import com.ralrivia.plugin.speed.app.LibApplication;

/**
 * Converts dp to pixels with the application's display metrics.
 */
public class DensityUtils {

    private static volatile DensityUtils instance;

    public static DensityUtils getInstance() {
        if (instance == null) {
            synchronized (DensityUtils.class) {
                if (instance == null) {
                    instance = new DensityUtils();
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return LibApplication.instance.getResources().getDisplayMetrics();
    }

    public int dp2px(float dp) {
        // Adding 0.5 rounds positive results: at density 2.75, 20 dp gives 55.5, kept as 55, and 1
        // dp gives 3.25, kept as 3.
        return (int) (dp * metrics().density + 0.5f);
    }

    public int toPx(float dp) {
        return dp2px(dp);
    }

    public int dp(float dp) {
        return dp2px(dp);
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }
}
