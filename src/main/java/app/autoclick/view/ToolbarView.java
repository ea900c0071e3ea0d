package app.autoclick.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.drawable.DrawableCache;
import app.util.DensityUtils;
import app.util.DrawableUtil;

/**
 * Vertical column of icon buttons on a rounded translucent background. The icons are public so the
 * owner attaches click handling.
 */
public class ToolbarView extends FloatingLayout {

    public ImageView firstIcon;

    public ImageView secondIcon;


    public ImageView thirdIcon;

    public ImageView fourthIcon;

    public ImageView fifthIcon;

    public ImageView sixthIcon;


    public ToolbarView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        int padding = DensityUtils.getInstance().toPx(14);
        int iconPadding = DensityUtils.getInstance().toPx(7);
        linearLayout.setPaddingRelative(0, padding, 0, padding);

        // One LayoutParams instance is shared by all six icons, so changing it resizes every icon.
        // A 39 dp square with 7 dp padding leaves 25 dp for each image.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.getInstance().toPx(39), DensityUtils.getInstance().toPx(39));

        Drawable background = DrawableUtil.createBackground(0, 0x80000000, 0x34FFFFFF,
                DensityUtils.getInstance().toPx(1),
                DensityUtils.getInstance().toPx(40));
        linearLayout.setBackgroundDrawable(background);

        // The field names do not follow display order. The column reads first, third, fourth,
        // fifth, sixth, then second.
        firstIcon = new ImageView(context);
        firstIcon.setImageDrawable(DrawableCache.getInstance().getStartStopIcon(true));
        firstIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(firstIcon, layoutParams);

        thirdIcon = new ImageView(context);
        thirdIcon.setImageDrawable(DrawableCache.getInstance().getTargetAddIcon());
        thirdIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(thirdIcon, layoutParams);

        fourthIcon = new ImageView(context);
        fourthIcon.setImageDrawable(DrawableCache.getInstance().getTargetDeleteIcon());
        fourthIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(fourthIcon, layoutParams);

        fifthIcon = new ImageView(context);
        fifthIcon.setImageDrawable(DrawableCache.getInstance().getSaveIcon());
        fifthIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(fifthIcon, layoutParams);

        sixthIcon = new ImageView(context);
        sixthIcon.setImageDrawable(DrawableCache.getInstance().getDisplayIcon(true));
        sixthIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(sixthIcon, layoutParams);

        // secondIcon is added last, so it sits at the bottom of the column.
        secondIcon = new ImageView(context);
        secondIcon.setImageDrawable(DrawableCache.getInstance().getTargetCloseIcon());
        secondIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding);
        linearLayout.addView(secondIcon, layoutParams);

        // Wrap-content keeps the draggable area the size of the icon column.
        addView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
