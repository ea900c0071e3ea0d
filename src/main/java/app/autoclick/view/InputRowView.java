/*
 * Form row for entering a numeric value or a min-to-max range. It stacks a horizontal line above a
 * small grey description. The line holds an operation label, the min field and its unit, then a
 * group that can be hidden with a tilde, the max field and its unit. Callers fill the labels with
 * setOperate, setUnitOne, setUnitTwo and setDesc, switch the range part with setShowLayoutTwo, and
 * read or preset both fields as strings through the Min and Max property accessors.
 */
package app.autoclick.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawable.ColorPalette;
import app.util.DensityUtils;
import app.util.DrawableUtil;

public class InputRowView extends LinearLayout {

    private TextView unitOneView;
    private EditText minInput;

    private LinearLayout secondRow;

    private TextView unitTwoView;
    private EditText maxInput;

    private TextView operateView;

    private TextView descView;

    public InputRowView(Context context) {
        // Every constructor leads to the three-argument one, so initView runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public InputRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // One LayoutParams instance, 48 by 35 dp with a 6 dp left margin, is handed to both input
        // fields, so editing it alters both.
        LayoutParams inputLayoutParams = new LayoutParams(DensityUtils.getInstance().toPx(48), DensityUtils.getInstance().toPx(35));
        inputLayoutParams.leftMargin = DensityUtils.getInstance().toPx(6);
        // The min parts are added before the max group so the row reads left to right as min,
        // tilde, max.
        initMinRow(context, linearLayout, inputLayoutParams);
        initMaxRow(context, linearLayout, inputLayoutParams);
    }

    private void initDescView(Context context) {
        descView = new TextView(context);
        descView.setTextColor(ColorPalette.COLOR_GRAY);
        descView.setTextSize(9);
        descView.setPaddingRelative(0, DensityUtils.getInstance().toPx(5), 0, 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(descView, layoutParams);
    }

    private void initMinRow(Context context, LinearLayout linearLayout,
                            LayoutParams inputLayoutParams) {
        operateView = new TextView(context);
        operateView.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        operateView.setTextSize(10);
        linearLayout.addView(operateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        minInput = new EditText(context);
        minInput.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        // The number input type asks for a digit keyboard, but the field still holds text, and
        // parsing is left to whoever calls the getters.
        minInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        minInput.setTextSize(10);
        minInput.setSingleLine(true);
        minInput.setGravity(Gravity.CENTER);
        Drawable background = DrawableUtil.createBackground(0, ColorPalette.COLOR_WHITE, 0xFFEEEEEE, DensityUtils.getInstance().toPx(1), DensityUtils.getInstance().toPx(8));
        minInput.setBackgroundDrawable(background);
        minInput.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        linearLayout.addView(minInput, inputLayoutParams);
        unitOneView = new TextView(context);
        unitOneView.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        unitOneView.setTextSize(10);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Reuses the input's 6 dp margin so the unit sits as far from the field as the field sits
        // from the operation label.
        layoutParams.leftMargin = inputLayoutParams.leftMargin;
        linearLayout.addView(unitOneView, layoutParams);
    }

    private void initMaxRow(Context context, LinearLayout linearLayout, LayoutParams inputLayoutParams) {
        // Keeping the tilde, the max field and its unit in their own row lets setShowLayoutTwo
        // hide all three at once.
        secondRow = new LinearLayout(context);
        secondRow.setOrientation(LinearLayout.HORIZONTAL);
        secondRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        linearLayout.addView(secondRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        textView.setTextSize(14);
        textView.setText("~");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.getInstance().toPx(7);
        layoutParams.rightMargin = DensityUtils.getInstance().toPx(5);
        secondRow.addView(textView, layoutParams);
        maxInput = new EditText(context);
        maxInput.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        maxInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        maxInput.setTextSize(10);
        maxInput.setSingleLine(true);
        maxInput.setGravity(Gravity.CENTER);
        Drawable background = DrawableUtil.createBackground(0, ColorPalette.COLOR_WHITE, 0xFFEEEEEE, DensityUtils.getInstance().toPx(1), DensityUtils.getInstance().toPx(8));
        maxInput.setBackgroundDrawable(background);
        maxInput.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        secondRow.addView(maxInput, inputLayoutParams);
        unitTwoView = new TextView(context);
        unitTwoView.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        unitTwoView.setTextSize(10);
        LayoutParams unitTwoLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unitTwoLayoutParams.leftMargin = inputLayoutParams.leftMargin;
        secondRow.addView(unitTwoView, unitTwoLayoutParams);
    }

    private void initView(Context context) {
        setPaddingRelative(0, DensityUtils.getInstance().toPx(15), 0, 0);
        setOrientation(LinearLayout.VERTICAL);
        // Row first and description second, because the order of the addView calls fixes the
        // description below the inputs.
        initLayout(context);
        initDescView(context);
    }

    public String getUnitMaxProperties() {
        // Trimmed text, so an empty or whitespace-only field yields an empty string.
        return maxInput.getText().toString().trim();
    }

    public String getUnitMinProperties() {
        return minInput.getText().toString().trim();
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setOperate(String operate) {
        this.operateView.setText(operate);
    }

    public void setShowLayoutTwo(boolean isShow) {
        if (isShow) {
            secondRow.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden range part takes no space in the row.
            secondRow.setVisibility(GONE);
        }
    }

    public void setUnitMaxProperties(String unitProperties) {
        // Sets the raw text without validation; it is trimmed only when read back.
        this.maxInput.setText(unitProperties);
    }

    public void setUnitMinProperties(String unitProperties) {
        this.minInput.setText(unitProperties);
    }

    public void setUnitOne(String unitOne) {
        this.unitOneView.setText(unitOne);
    }

    public void setUnitTwo(String unitTwo) {
        this.unitTwoView.setText(unitTwo);
    }

}
