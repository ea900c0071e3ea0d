/*
 * Paints a filled rounded rectangle as a ShapeDrawable, optionally stroked with a border. The
 * custom RectShape draws into the rect and radius fields, which onBoundsChange and setRadius keep
 * current. The Paint from getPaint supplies the fill and borderPaint the stroke.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class RoundRectDrawable extends ShapeDrawable {

    private RectF rect = new RectF();
    private float radius;
    private Paint borderPaint;
    private boolean circle;

    public RoundRectDrawable(int fillColor, int borderColor, int borderWidth) {
        initBorderPaint(borderWidth, borderColor);
        initShape();
        getPaint().setColor(fillColor);
    }

    public RoundRectDrawable(int fillColor) {
        initShape();

        getPaint().setTextSize(4);
        getPaint().setColor(fillColor);
    }

    private void initShape() {
        setShape(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                try {

                    // The fill is drawn first so the border stroke lands on top of it; the
                    // one-color constructor leaves borderPaint null, so only the fill is drawn.
                    canvas.drawRoundRect(rect, radius, radius, paint);
                    if (borderPaint != null) {
                        canvas.drawRoundRect(rect, radius, radius, borderPaint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initBorderPaint(float borderWidth, int borderColor) {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public RoundRectDrawable setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    @Override
    public void onBoundsChange(Rect bounds) {

        int w = bounds.width();
        int h = bounds.height();

        rect.set(bounds);

        if (circle) {
            // The radius becomes half the shorter side in whole pixels: bounds of 100x61 give 61 /
            // 2 = 30. It is computed only here, so setCircle must come before the bounds are set,
            // and a later bounds change overwrites any value from setRadius.
            radius = w > h ? h / 2 : w / 2;
        }
    }

    public RoundRectDrawable setRadius(int radius) {
        this.radius = radius;
        return this;
    }
}
