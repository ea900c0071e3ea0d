/*
 * An image view that the user drags as a floating button and that snaps to the nearest screen edge
 * on release. Its position lives in FloatingLocationCache rather than in the view's layout. Each
 * move writes the clamped position there and calls the move listener, which redraws from the
 * cache. A press that stays within the system touch slop until release counts as a click instead
 * of a drag.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import app.floating.FloatingLocationCache;
import app.lifecycle.Refreshable;

public class DraggableImageView extends ImageView {
    // 配置参数
    private int screenWidth;
    private int screenHeight;
    /**
     * Offset between the view's top and the y stored in the cache; on release it is also the
     * lowest top allowed.
     */
    private int bottomInset;
    /**
     * Distance in pixels a finger may travel before the gesture stops counting as a tap.
     */
    private int touchSlop;
    private Refreshable moveListener;

    // 触摸状态变量
    private int downX, downY;
    private int startLeft, startTop;
    private boolean isTapCandidate;
    private boolean touchActive;
    private static final String TAG = DraggableImageView.class.getSimpleName();
    private long pressTime;

    public DraggableImageView(Context context) {
        super(context);
        // Screen size is read once here and serves as the drag bounds.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DraggableImageView setBottomInset(int inset) {
        bottomInset = inset;
        return this;
    }

    public DraggableImageView setMoveListener(Refreshable listener) {
        moveListener = listener;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final int currentX = (int) event.getRawX();
        final int currentY = (int) event.getRawY();

        if (action == MotionEvent.ACTION_DOWN) {
            // 记录初始触摸点
            downX = currentX;
            downY = currentY;
            // 获取控件当前位置
            startLeft = FloatingLocationCache.getInstance().getX();
            // The drag starts from the cached position, not from the view's layout. The cached y is
            // top minus bottomInset, so the inset is added back.
            startTop = FloatingLocationCache.getInstance().getY() + bottomInset;
            touchActive = true;
            isTapCandidate = true;
            pressTime = System.currentTimeMillis();
            // Returning true on press is what makes the view receive the following move and
            // release events.
            return touchActive;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            // 计算新位置并限制边界
            int newLeft = Math.min(Math.max(startLeft + (currentX - downX), 0),
                    screenWidth - getWidth());
            // While dragging, the top is kept between 0 and screenHeight minus the view height;
            // the release step uses bottomInset as the lower bound instead.
            int newTop = Math.min(Math.max(startTop + (currentY - downY), 0), screenHeight - getHeight());

            // 更新视图位置
            FloatingLocationCache.getInstance().setPosition(newLeft, newTop - bottomInset);
            if (moveListener != null) {
                moveListener.update();
            }
            // 实时检测点击意图
            if (isTapCandidate) {
                // Once the finger leaves the slop the flag stays false, since it is only
                // recomputed while still true.
                isTapCandidate = Math.abs(downX - currentX) < touchSlop &&
                        Math.abs(downY - currentY) < touchSlop;
            }
            return touchActive;
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 最终点击检测（仅抬起时）
            if (action == MotionEvent.ACTION_UP) {
                if (isTapCandidate) {
                    isTapCandidate = Math.abs(downX - currentX) < touchSlop &&
                            Math.abs(downY - currentY) < touchSlop;
                }

                if (isTapCandidate) {
                    // 触发点击事件
                    performClick();
                }
            }
            int newLeft = Math.min(Math.max(startLeft + (currentX - downX), 0),
                    screenWidth - getWidth());
            // Release recomputes the position from the final point rather than reusing the last
            // move.
            int newTop = Math.min(Math.max(startTop + (currentY - downY), bottomInset),
                    screenHeight - getHeight());

            float horizontalCenterRatio = (newLeft + getWidth() / 2) * 1f / screenWidth;
            float verticalCenterRatio = ((newTop + getHeight() / 2) * 1f /
                    (screenHeight - bottomInset));
            int finalLeft = newLeft, finalTop = newTop;
            // 左右上下四方向判断
            if (horizontalCenterRatio < 0.5) {
                if (verticalCenterRatio < 0.5) {
                    if (newLeft < newTop) {
                        finalLeft = 0;
                    } else {
                        finalTop = bottomInset;
                    }
                } else {
                    if (newLeft < screenHeight - newTop) {
                        finalLeft = 0;
                    } else {
                        finalTop = screenHeight - getHeight();
                    }
                }
            } else {
                if (verticalCenterRatio < 0.5) {
                    if (screenWidth - newLeft < newTop) {
                        finalLeft = screenWidth - getWidth();
                    } else {
                        finalTop = bottomInset;
                    }
                } else {
                    if ((screenWidth - newLeft) < (screenHeight - newTop)) {
                        finalLeft = screenWidth - getWidth();
                    } else {
                        finalTop = screenHeight - getHeight();
                    }
                }
            }
            FloatingLocationCache.getInstance().setPosition(finalLeft, finalTop - bottomInset);
            if (moveListener != null) {
                moveListener.update();
            }
            return false;
        }

        return false;
    }


}
