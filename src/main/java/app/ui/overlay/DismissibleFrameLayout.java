package app.ui.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame layout that notifies dismissListener on touches outside its visible children. It can also
 * take events from a coordinate space where it sits at (offsetX, offsetY).
 */
public class DismissibleFrameLayout extends FrameLayout {

    private static final String TAG = DismissibleFrameLayout.class.getSimpleName();
    public OnClickListener dismissListener;
    private int offsetX;
    private int offsetY;

    public DismissibleFrameLayout(Context context) {
        super(context);
        // Takes focus as soon as it is created.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }

    /**
     * Returns false without dispatching when the point is outside the offset visible area.
     */
    public boolean dispatchOffsetTouch(MotionEvent paramMotionEvent) {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        int x = (int) paramMotionEvent.getX();
        int y = (int) paramMotionEvent.getY();
        // y2 holds the horizontal offset and x2 the vertical one.
        int y2 = offsetX;
        int x2 = offsetY;
        // Offsets are clamped so the visible area stays on the display. For example, with a height
        // of 2000 px, a rect 600 tall and an offsetY of 1600, the offset becomes 1400.
        if (rect.height() + x2 > getContext().getResources().getDisplayMetrics().heightPixels) {
            x2 = getContext().getResources().getDisplayMetrics().heightPixels - rect.height();
        }
        if (rect.width() + y2 > getContext().getResources().getDisplayMetrics().widthPixels) {
            y2 = getContext().getResources().getDisplayMetrics().widthPixels - rect.width();
        }
        rect.offset(y2, x2);
        boolean flag1 = rect.contains(x, y);
        if (flag1) {
            // The event is shifted into local coordinates for dispatch and then shifted back, so
            // the caller's event ends up unchanged.
            paramMotionEvent.offsetLocation(-y2, -x2);
            boolean flag = dispatchTouchEvent(paramMotionEvent);
            paramMotionEvent.offsetLocation(y2, x2);
            return flag;
        } else {
            return false;
        }
    }

    public void setOffset(int paramInt1, int paramInt2) {
        offsetX = paramInt1;
        offsetY = paramInt2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        boolean result = super.dispatchTouchEvent(paramMotionEvent);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        boolean result = super.onInterceptTouchEvent(paramMotionEvent);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // The listener fires once for each visible child that does not contain the touch, so with
        // several children it can fire more than once. The event still goes on to super.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) paramMotionEvent.getX();
            int y = (int) paramMotionEvent.getY();
            for (int count = 0; count < getChildCount(); count++) {
                Rect rect = new Rect();
                View child = getChildAt(count);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(rect);
                    if (!rect.contains(x, y) && dismissListener != null) {
                        dismissListener.onClick(this);
                    }
                }
            }
        }
        boolean result = super.onTouchEvent(paramMotionEvent);
        return result;
    }

    public void setOnDismissListener(OnClickListener listener) {
        dismissListener = listener;
    }

    public void attachActivity(Activity activity) {
    }
}
