/*
 * A frame layout that reports a dismiss when a press lands outside its visible children, and that
 * can take touches given in shifted coordinates. dispatchOffsetTouch moves its visible rectangle
 * by the offset from setOffset, keeps it within the display, and forwards only hits inside it.
 * onTouchEvent then calls the listener set by setOnDismissListener.
 */
package app.ui.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DismissibleFrameLayout extends FrameLayout {

    private static final String TAG = DismissibleFrameLayout.class.getSimpleName();
    public OnClickListener dismissListener;
    private int offsetX;
    private int offsetY;

    public DismissibleFrameLayout(Context context) {
        super(context);
        // The layout is focusable in touch mode and takes focus when built, so it can receive key
        // input.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }

    public boolean dispatchOffsetTouch(MotionEvent event) {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        int x = (int) event.getX();
        int y = (int) event.getY();
        int dx = offsetX;
        int dy = offsetY;
        // The offset is cut so the rectangle stays on screen. With height 500, offsetY 1600 and a
        // 1920-pixel display, 2100 exceeds 1920, so dy becomes 1420.
        if (rect.height() + dy > getContext().getResources().getDisplayMetrics().heightPixels) {
            dy = getContext().getResources().getDisplayMetrics().heightPixels - rect.height();
        }
        if (rect.width() + dx > getContext().getResources().getDisplayMetrics().widthPixels) {
            dx = getContext().getResources().getDisplayMetrics().widthPixels - rect.width();
        }
        rect.offset(dx, dy);
        if (rect.contains(x, y)) {
            // The event is shifted into local coordinates for dispatch and shifted back
            // afterwards, so the caller still sees its original coordinates.
            event.offsetLocation(-dx, -dy);
            boolean handled = dispatchTouchEvent(event);
            event.offsetLocation(dx, dy);
            return handled;
        } else {
            return false;
        }
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int count = 0; count < getChildCount(); count++) {
                Rect rect = new Rect();
                View child = getChildAt(count);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(rect);
                    // The listener runs once for each visible child whose hit rectangle misses the
                    // point, so with several children it can run more than once for a single
                    // press.
                    if (!rect.contains(x, y) && dismissListener != null) {
                        dismissListener.onClick(this);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDismissListener(OnClickListener listener) {
        dismissListener = listener;
    }

    public void attachActivity(Activity activity) {
    }
}
