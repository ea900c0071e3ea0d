/*
 * Builds a new GradientDrawable on every call, so changing one returned drawable leaves the others
 * as they are.
 */
package app.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {

    /**
     * shape is one of GradientDrawable's shapes (0 is a rectangle); radius rounds its corners.
     */
    public static GradientDrawable createBackground(int shape, int fillColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // The corner radius shows only when shape is the rectangle.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
