package app.autoclick.callback;

import android.view.View;

/**
 * 悬浮窗拖拽事件回调接口。
 *
 * 用于监听悬浮窗在拖拽过程中或拖拽结束后的位置变化，
 * 实现者可根据新坐标更新窗口布局参数。
 */
public interface FloatingDragListener {

    /**
     * 拖拽结束时的回调。
     *
     * @param view 被拖拽的悬浮窗视图
     * @param x    最终 x 坐标（左上角）
     * @param y    最终 y 坐标（左上角）
     */
    void onDragEnd(View view, int x, int y);

    /**
     * 拖拽过程中的回调。
     *
     * @param view 被拖拽的悬浮窗视图
     * @param x    当前 x 坐标（左上角）
     * @param y    当前 y 坐标（左上角）
     */
    void onDragMove(View view, int x, int y);
}
