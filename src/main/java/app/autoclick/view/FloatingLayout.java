/*
 * Base layout for floating windows that turns touch gestures into drag callbacks.
 * onInterceptTouchEvent watches gestures aimed at children and takes them over once the finger
 * moves past a small slop. onTouchEvent then turns raw screen coordinates into a new top-left
 * position and passes it through onDragMove and onDragEnd to the registered FloatingDragListener.
 * Both touch methods share the press point, the dragging flag and the visible-frame top recorded
 * on ACTION_DOWN, and setCanMove(false) restores plain LinearLayout touch handling.
 */
package app.autoclick.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.autoclick.callback.FloatingDragListener;

public class FloatingLayout extends LinearLayout implements FloatingDragListener {

    private float downX;
    private float downY;
    private boolean dragging = false;
    private boolean canMove = true;
    private FloatingDragListener dragListener;
    private int touchSlop;
    private int statusBarTop;
    private TouchFilter touchFilter;

    public FloatingLayout(Context context) {
        super(context);
        // Slop of 5 dp in pixels, for example 15 px at density 3; smaller movements still count as
        // taps on children.
        touchSlop = (int) (context.getResources().getDisplayMetrics().density * 5);
        setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    public FloatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = (int) (context.getResources().getDisplayMetrics().density * 5);
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards to the listener set via setOnFloatingLayoutChangeListener; with none set the event
     * is dropped.
     */
    @Override
    public void onDragEnd(View v, int x, int y) {
        if (dragListener != null) {
            dragListener.onDragEnd(v, x, y);
        }
    }

    @Override
    public void onDragMove(View v, int x, int y) {
        if (dragListener != null) {
            dragListener.onDragMove(v, x, y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canMove) {
            return super.onInterceptTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 若设置了过滤器，检查是否应该拦截本次触摸
                if (touchFilter != null && touchFilter.accept(event)) {
                    // Accepting intercepts the gesture from its first event, so children never see
                    // it and onTouchEvent handles it as a drag.
                    return true;
                }
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                // 获取窗口可见区域，用于坐标转换
                Rect rect = new Rect();
                getWindowVisibleDisplayFrame(rect);
                // Top of the window's visible frame; it is subtracted from raw Y later so
                // positions are relative to that frame.
                statusBarTop = rect.top;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                int dx = (int) Math.abs(currentX - downX);
                int dy = (int) Math.abs(currentY - downY);
                // 若移动距离超过 touchSlop，则判定为拖拽手势
                if (dx > touchSlop || dy > touchSlop) {
                    dragging = true;
                }
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent, where dragging is already
        // set.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canMove) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the press or the filter intercepted it; returning
                // true keeps this view as the target of the gesture.
                dragging = true;
                downX = event.getX();
                downY = event.getY();
                // 记录状态栏高度，用于坐标补偿
                Rect rect = new Rect();
                getWindowVisibleDisplayFrame(rect);
                statusBarTop = rect.top;
                return true;
            case MotionEvent.ACTION_MOVE:
            // A cancelled gesture reports only a move, so listeners get no onDragEnd for it.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // 实时计算相对于按下点的偏移量并回调
                    onDragMove(this, (int) (event.getRawX() - downX), (int) (event.getRawY() - downY - statusBarTop));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reports an end even if no move came; rawX 300, downX 20, rawY 500, downY 30 and
                // statusBarTop 60 give x 280 and y 410, keeping the grabbed point under the
                // finger.
                onDragEnd(this, (int) (event.getRawX() - downX), (int) (event.getRawY() - downY - statusBarTop));
                break;
        }

        return true;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the callbacks.
     */
    public void setOnFloatingLayoutChangeListener(FloatingDragListener listener) {
        this.dragListener = listener;
    }

    public void setOnFloatingTouchListener(TouchFilter filter) {
        touchFilter = filter;
    }

    /**
     * 触摸事件过滤器接口。用于在事件分发前决定是否消费本次触摸序列。
     */
    public interface TouchFilter {
        boolean accept(MotionEvent event);
    }
}
