/*
 * Vertical toolbar of six square icon buttons on a rounded background, stacked top to bottom as
 * start/stop, add, delete, save, display and close. The constructor builds everything. The icons
 * are public fields, so the owner attaches click listeners and changes images itself. Because it
 * extends FloatingLayout, a press on an icon that moves past the slop is taken over as a drag
 * reported to the layout's listener instead of a click.
 */
package app.autoclick.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.drawable.DrawableCache;
import app.util.DensityUtils;
import app.util.DrawableUtil;

public class ToolbarView extends FloatingLayout {

    public ImageView startStopIcon;

    public ImageView closeIcon;


    public ImageView addIcon;

    public ImageView deleteIcon;

    public ImageView saveIcon;

    public ImageView displayIcon;


    public ToolbarView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // 14 dp of padding above and below the column, and 7 dp inside each icon, so each 39 dp
        // cell shows its image in 25 dp.
        int padding = DensityUtils.getInstance().toPx(14);
        int iconPadding = DensityUtils.getInstance().toPx(7);
        linearLayout.setPaddingRelative(0, padding, 0, padding);

        // One LayoutParams object is shared by all six icons, so changing its size resizes every
        // button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getInstance().toPx(39), DensityUtils.getInstance().toPx(39));

        Drawable background = DrawableUtil.createBackground(0, 0x80000000, 0x34FFFFFF,
                DensityUtils.getInstance().toPx(1),
                DensityUtils.getInstance().toPx(40));
        linearLayout.setBackgroundDrawable(background);

        startStopIcon = new ImageView(context);
        startStopIcon.setImageDrawable(DrawableCache.getInstance().getStartStopIcon(true));
        startStopIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(startStopIcon, layoutParams);

        addIcon = new ImageView(context);
        addIcon.setImageDrawable(DrawableCache.getInstance().getTargetAddIcon());
        addIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(addIcon, layoutParams);

        deleteIcon = new ImageView(context);
        deleteIcon.setImageDrawable(DrawableCache.getInstance().getTargetDeleteIcon());
        deleteIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(deleteIcon, layoutParams);

        saveIcon = new ImageView(context);
        saveIcon.setImageDrawable(DrawableCache.getInstance().getSaveIcon());
        saveIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(saveIcon, layoutParams);

        displayIcon = new ImageView(context);
        displayIcon.setImageDrawable(DrawableCache.getInstance().getDisplayIcon(true));
        displayIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(displayIcon, layoutParams);

        // closeIcon is added last, so it sits at the bottom of the column.
        closeIcon = new ImageView(context);
        closeIcon.setImageDrawable(DrawableCache.getInstance().getTargetCloseIcon());
        closeIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(closeIcon, layoutParams);

        // The column wraps its content, so the toolbar's height comes from six 39 dp cells plus
        // padding: 6 × 39 + 28 = 262 dp.
        addView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
