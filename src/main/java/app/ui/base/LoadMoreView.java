/*
 * Switches between an animated LoadingDrawable above empty text and the configured fail text with
 * no drawable. setShowLoadFail also starts or stops the spinner's animation, and the constructor
 * starts in the loading state.
 */
package app.ui.base;

import android.content.Context;
import android.view.Gravity;

import app.drawable.ColorPalette;
import app.drawable.ConfigManager;
import app.util.DensityUtils;

/**
 * Footer of a paged list: a spinner while the next page loads, the fail text when it failed.
 */
public class LoadMoreView extends StyledTextView {

    private final LoadingDrawable loadingDrawable = new LoadingDrawable();

    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(ColorPalette.COLOR_GRAY);
        // 20 dp, converted to pixels, sets the spinner's width, height and stroke width.
        loadingDrawable.setSize(DensityUtils.getInstance().dp(20));
        setShowLoadFail(false);
    }

    public void setShowLoadFail(boolean fail) {
        loadingDrawable.setAnimating(!fail);
        setText(fail ? ConfigManager.getInstance().getConfig().failText : null);
        setCompoundDrawablesWithIntrinsicBounds(null, fail ? null : loadingDrawable, null, null);
    }
}
