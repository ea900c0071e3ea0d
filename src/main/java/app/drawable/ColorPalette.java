/*
 * Defines shared colors as ARGB ints written 0xAARRGGBB, so the top byte is alpha, plus one
 * ColorStateList for disabled text. Other code reads these static fields directly, and nothing
 * here changes at runtime.
 */
package app.drawable;

import android.content.res.ColorStateList;

public class ColorPalette {
    public final static int COLOR_TRANSPARENT = 0x00000000;
    public final static int COLOR_WHITE = 0xffffffff;
    public final static int COLOR_SHADOW = 0x7f000000;
    public final static int COLOR_BG_GRAY = 0xfff5f5f5;
    public static final int COLOR_MID_GRAY = 0xffcacaca;

    public final static int COLOR_BLUE = 0xff5096ff;
    public final static int COLOR_PRIMARY = 0xff5342f6;
    public final static int COLOR_LIGHT_BG = 0xfff3fbf9;
    public final static int COLOR_LIGHT_RED = 0xffffedeb;
    public final static int COLOR_OVERLAY = 0x34ffffff;
    public final static int COLOR_DISABLED = 0xffeeeeee;
    public final static int COLOR_MIN = 0x80000000;
    public final static int COLOR_DISABLED_ALT = 0xffeeeeee;
    public final static int COLOR_LIGHT_GRAY = 0xfff7f7f7;
    public final static int COLOR_GRAY = 0xff999999;
    public final static int COLOR_DARK_GRAY = 0xff333333;

    /**
     * The only state spec is an empty array, which matches every view state, so this list resolves
     * to COLOR_DISABLED whatever the view's state.
     */
    public final static ColorStateList disabledTextColor = new ColorStateList(new int[][]
            {
            new int[0]
    }, new int[] {
            COLOR_DISABLED
    });
}
