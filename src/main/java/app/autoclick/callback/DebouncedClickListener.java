package app.autoclick.callback;

import android.view.View;

/**
 * 防抖动点击监听器。
 * 
 * <p>
 * 防止用户在短时间内多次快速点击按钮，避免重复执行操作。
 * </p>
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /** 防抖动间隔时间（毫秒），800ms内只处理一次点击 */
    private static final long DEBOUNCE_INTERVAL_MS = 800;

    /** 上次点击时间戳 */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Wall-clock time. The first click always passes because lastClickTime starts at 0. If the
        // clock is set back, clicks are dropped until it passes the last stamp plus 800 ms.
        long currentTime = System.currentTimeMillis();

        // 检查是否超过防抖动间隔
        if (currentTime - lastClickTime > DEBOUNCE_INTERVAL_MS) {
            // 更新上次点击时间
            lastClickTime = currentTime;
            // 执行实际的点击处理
            onDebouncedClick(v);
        }
        // 如果在防抖动间隔内，忽略本次点击
    }

    /**
     * 防抖动点击处理方法。
     * 
     * <p>
     * 子类需要实现此方法来处理实际的点击逻辑。
     * 只有在防抖动间隔检查通过后才会调用。
     * </p>
     * 
     * @param view 被点击的视图
     */
    public abstract void onDebouncedClick(View view);

}
