/*
 * Each call checks only for null; the work still runs on the handler's looper thread.
 */
package app.util;

import android.os.Handler;
import android.os.MessageQueue;

/**
 * Handler calls that do nothing when the handler is null, as it is after a presenter is destroyed.
 */
public class HandlerUtils {

    public static void post(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Handler handler, Runnable runnable, long delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * Runs once the handler's queue has nothing else to do.
     */
    public static void postIdle(final Handler handler, final Runnable runnable) {
        if (handler == null) {
            return;
        }
        handler.getLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                // Returning false removes this idle handler, so runnable runs once, on the
                // looper's thread.
                return false;
            }
        });
    }

    public static void removeAllCallbacks(Handler handler) {
        if (handler != null) {
            // A null token removes every callback and message of this handler; an idle handler
            // added by postIdle sits in the queue, not as a message, and stays.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
