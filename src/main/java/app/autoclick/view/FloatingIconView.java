/*
 * Floating badge: a FloatingLayout holding a FrameLayout that stacks a fixed-size target icon and
 * a small bold blue text label centred over it. The constructor builds the whole tree. Callers
 * reach the icon, container and label through public fields to change the picture or the text, and
 * drags are reported through the inherited FloatingLayout listener.
 */
package app.autoclick.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.drawable.ColorPalette;
import app.drawable.DrawableCache;
import app.util.DensityUtils;

public class FloatingIconView extends FloatingLayout {

    /**
     * Computed once, when the class is first initialised, by converting 25 dp to pixels with the
     * shared DensityUtils instance.
     */
    public static final int ICON_SIZE = DensityUtils.getInstance().toPx(25f);
    public ImageView icon;

    public ViewGroup container;

    public TextView label;

    public FloatingIconView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        container = new FrameLayout(context);

        icon = new ImageView(context);
        icon.setImageDrawable(DrawableCache.getInstance().getTargetIcon());
        container.addView(icon, new FrameLayout.LayoutParams(ICON_SIZE, ICON_SIZE));

        label = new TextView(context);
        label.setTextColor(ColorPalette.COLOR_BLUE);
        label.setTextSize(9);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(null, Typeface.BOLD);
        FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.gravity = Gravity.CENTER;
        // The label is added after the icon, so the FrameLayout draws it on top of the image.
        container.addView(label, labelLayoutParams);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
