/*
 * Animates by posting its own run method through the drawable callback while animating. Each run
 * advances the start angle and invalidates, and draw paints a round-capped 270 degree arc from
 * that angle. setSize sets the bounds, the intrinsic size and the stroke width together.
 */
package app.ui.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import app.drawable.ColorPalette;

/**
 * A spinner: an arc that turns while animating.
 */
public class LoadingDrawable extends Drawable implements Runnable {

    private static final long FRAME_MS = 16;
    /**
     * At 8 degrees every 16 ms, a full turn takes 45 frames, about 720 ms.
     */
    private static final int DEGREES_PER_FRAME = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int size;
    private int angle;
    private boolean animating;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ColorPalette.COLOR_PRIMARY);
    }

    public void setSize(int size) {
        this.size = size;
        // The stroke is a tenth of the size but at least 2 px: size 60 gives 6, size 15 gives 2.
        paint.setStrokeWidth(Math.max(2, size / 10f));
        setBounds(0, 0, size, size);
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        // Unscheduling first keeps at most one run pending, so calling setAnimating(true) twice
        // does not double the speed.
        unscheduleSelf(this);
        if (animating) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void run() {
        // The modulo keeps angle between 0 and 352 in steps of 8.
        angle = (angle + DEGREES_PER_FRAME) % 360;
        invalidateSelf();
        if (animating) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the arc line, so insetting by the stroke width keeps it inside
        // the bounds.
        float inset = paint.getStrokeWidth();
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        canvas.drawArc(arcBounds, angle, 270, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
