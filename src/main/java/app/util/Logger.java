/*
 * Joins all arguments with Arrays.toString, as in "[a, b, c]", and logs that under the tag at info
 * or debug level.
 */
package app.util;

import android.util.Log;

import java.util.Arrays;

public class Logger {

    public static void log(String tag, Object... args) {
        Log.i(tag, Arrays.toString(args));
    }

    public static void debug(String tag, Object... args) {
        Log.d(tag, Arrays.toString(args));
    }
}
