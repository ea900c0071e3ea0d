/*
 * Builds a white vertical panel for editing one click or swipe target: a bold title, a
 * fixed-height scrolling form of input rows, and a bottom bar with two buttons. setTarget must be
 * called to load a TargetBean into the rows and to switch the form between click and swipe modes.
 * Until then target is null and saving does nothing. The save button runs commitTarget, which
 * checks every visible row for empty text, parses the values back into the same bean, hands it to
 * TargetNotifier and then opens TargetDialog.
 */
package app.autoclick.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrivia.plugin.autoclick.bean.TargetBean;

import app.autoclick.callback.DebouncedClickListener;
import app.autoclick.dialog.TargetDialog;
import app.autoclick.dispatch.TargetNotifier;
import app.autoclick.view.InputRowView;
import app.drawable.ColorPalette;
import app.drawable.ConfigManager;
import app.plugin.module.base.util.ActivityRecorder;
import app.plugin.module.base.util.DensityUtils;
import app.plugin.module.base.util.DrawableUtil;
import app.plugin.module.base.util.ToastUtil;
import app.plugin.module.base.ui.layout.BaseLinearLayout;
import app.plugin.module.base.ui.text.StyledTextView;

/**
 * 点击目标的参数编辑面板。
 */
public class TargetEditView extends BaseLinearLayout {

    /**
     * Shows the target id once setTarget formats it into this view; it stays empty until then.
     */
    public TextView titleText;

    /**
     * Rows built with setShowLayoutTwo(true) (delay, swipe duration, click interval) are the ones
     * whose second value commitTarget reads through getUnitMaxProperties; the others only supply a
     * min value.
     */
    public InputRowView delayRow;
    public InputRowView pressTimeRow;
    public InputRowView clickTimesRow;
    public InputRowView clickIntervalRow;
    public InputRowView randomOffsetRow;
    public InputRowView swipeDurationRow;

    public TextView startButton;
    public TextView saveButton;
    public TextView settingsButton;

    /**
     * Bean being edited; commitTarget writes into this same instance that setTarget stored, and it
     * stays null until setTarget receives a non-null bean.
     */
    private TargetBean target;

    public static TargetEditView create(Context context) {
        return new TargetEditView(context);
    }

    /**
     * Children are added in the order title, scrolling form, divider, button bar, which fixes
     * their top-to-bottom order in this vertical layout.
     */
    public TargetEditView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundDrawable(
                DrawableUtil.createColorDrawable(Color.WHITE));
        buildTitle(context);
        buildForm(context);
        buildButtonBar(context);
    }

    private void buildTitle(Context context) {
        TextView view = new StyledTextView(context);
        view.setTextSize(11F);
        view.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        view.setGravity(Gravity.CENTER);
        view.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        // All visible text in this panel is taken from ConfigManager's config rather than written
        // inline.
        view.setText(ConfigManager.getInstance().getConfig().editPanelTitle);
        view.setTypeface(null, Typeface.BOLD);
        int pad = DensityUtils.getInstance().dp2px(13);
        // Bottom padding is 0, so the title sits directly above the form, which adds its own 16 dp
        // top padding.
        view.setPaddingRelative(pad, pad, pad, 0);
        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    private void buildForm(Context context) {
        // A ScrollView holds only one direct child, so all rows go into the body layout below; its
        // height is fixed at 220 dp, so a longer form scrolls while the button bar stays in place.
        ScrollView scroll = new ScrollView(context);
        LayoutParams scrollLp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.getInstance().dp2px(220));
        addView(scroll, scrollLp);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        int padH = DensityUtils.getInstance().dp2px(11);
        body.setPaddingRelative(
                padH,
                DensityUtils.getInstance().dp2px(16),
                padH,
                DensityUtils.getInstance().dp2px(14));
        LayoutParams bodyLp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        scroll.addView(body, bodyLp);

        titleText = new TextView(context);
        titleText.setTextSize(9f);
        titleText.setTextColor(ColorPalette.COLOR_DARK_GRAY);
        // bodyLp is one instance shared by the body and every row, so changing its fields would
        // affect all of them together.
        body.addView(titleText, bodyLp);

        delayRow = new InputRowView(context);
        delayRow.setShowLayoutTwo(true);
        delayRow.setOperate(ConfigManager.getInstance().getConfig().delayLabel);
        delayRow.setUnitOne(ConfigManager.getInstance().getConfig().timeUnit);
        delayRow.setUnitTwo(ConfigManager.getInstance().getConfig().timeUnit);
        delayRow.setDesc(ConfigManager.getInstance().getConfig().delayDesc);
        body.addView(delayRow, bodyLp);

        pressTimeRow = new InputRowView(context);
        pressTimeRow.setShowLayoutTwo(false);
        pressTimeRow.setOperate(ConfigManager.getInstance().getConfig().pressTimeLabel);
        pressTimeRow.setUnitOne(ConfigManager.getInstance().getConfig().timeUnit);
        pressTimeRow.setDesc(ConfigManager.getInstance().getConfig().pressTimeDesc);
        body.addView(pressTimeRow, bodyLp);

        // The swipe row sits between press time and click count and starts visible; setTarget
        // hides it for click targets or a null bean, and shows it while hiding pressTimeRow for
        // swipe targets.
        swipeDurationRow = new InputRowView(context);
        swipeDurationRow.setShowLayoutTwo(true);
        swipeDurationRow.setOperate(ConfigManager.getInstance().getConfig().swipeDurationLabel);
        swipeDurationRow.setUnitOne(ConfigManager.getInstance().getConfig().timeUnit);
        swipeDurationRow.setUnitTwo(ConfigManager.getInstance().getConfig().timeUnit);
        swipeDurationRow.setDesc(ConfigManager.getInstance().getConfig().swipeDurationDesc);
        body.addView(swipeDurationRow, bodyLp);

        clickTimesRow = new InputRowView(context);
        clickTimesRow.setShowLayoutTwo(false);
        clickTimesRow.setOperate(ConfigManager.getInstance().getConfig().clickTimesLabel);
        clickTimesRow.setUnitOne(ConfigManager.getInstance().getConfig().countUnit);
        clickTimesRow.setDesc(ConfigManager.getInstance().getConfig().clickTimesDesc);
        body.addView(clickTimesRow, bodyLp);

        clickIntervalRow = new InputRowView(context);
        clickIntervalRow.setShowLayoutTwo(true);
        clickIntervalRow.setOperate(ConfigManager.getInstance().getConfig().clickIntervalLabel);
        clickIntervalRow.setUnitOne(ConfigManager.getInstance().getConfig().timeUnit);
        clickIntervalRow.setUnitTwo(ConfigManager.getInstance().getConfig().timeUnit);
        clickIntervalRow.setDesc(ConfigManager.getInstance().getConfig().clickIntervalDesc);
        body.addView(clickIntervalRow, bodyLp);

        randomOffsetRow = new InputRowView(context);
        randomOffsetRow.setShowLayoutTwo(false);
        randomOffsetRow.setOperate(ConfigManager.getInstance().getConfig().randomOffsetLabel);
        // The only row with no unit text; commitTarget parses its value as an int.
        randomOffsetRow.setUnitOne("");
        randomOffsetRow.setDesc(ConfigManager.getInstance().getConfig().randomOffsetDesc);
        body.addView(randomOffsetRow, bodyLp);

        startButton = new TextView(context);
        startButton.setGravity(Gravity.CENTER);
        startButton.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        startButton.setTextColor(ColorPalette.COLOR_WHITE);
        startButton.setTextSize(10F);
        startButton.setText(ConfigManager.getInstance().getConfig().startButtonText);
        startButton.setBackgroundDrawable(
                DrawableUtil.createRoundDrawable(
                        ColorPalette.COLOR_BLUE, DensityUtils.getInstance().dp2px(20)));
        int buttonHeight = DensityUtils.getInstance().dp2px(27);
        int sideMargin = DensityUtils.getInstance().dp2px(35);
        // Full width minus 35 dp on each side; in a 360 dp wide body with 11 dp padding on each
        // side the button is 360 - 22 - 70 = 268 dp wide.
        LayoutParams btnLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, buttonHeight);
        btnLp.rightMargin = sideMargin;
        btnLp.leftMargin = sideMargin;
        btnLp.topMargin = DensityUtils.getInstance().dp2px(13);
        body.addView(startButton, btnLp);
        startButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the current target enabled without reading the form, so unsaved
                        // edits in the rows are not applied here; target may still be null if
                        // setTarget was never given a bean.
                        TargetNotifier.getInstance().setTargetEnabled(true, target);
                        openSettings();
                    }
                });
    }

    private void buildButtonBar(Context context) {
        // A 1 dp divider separates the scrolling form from the button bar.
        View line = new View(context);
        line.setBackgroundColor(0xffeeeeee);
        addView(line, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.getInstance().dp2px(1)));
        LinearLayout barLayout = new LinearLayout(context);
        addView(barLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.getInstance().dp2px(33)));

        settingsButton = new StyledTextView(context);
        settingsButton.setTextSize(11F);
        settingsButton.setTextColor(ColorPalette.COLOR_GRAY);
        settingsButton.setGravity(Gravity.CENTER);
        settingsButton.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        settingsButton.setTypeface(null, Typeface.BOLD);
        settingsButton.setText(ConfigManager.getInstance().getConfig().cancelText);
        // Although it is labelled with the cancel text, this opens TargetDialog the same way
        // openSettings does and writes nothing back to the target.
        settingsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRecorder.getInstance().startActivity(getContext(), TargetDialog.class);
                    }
                });
        // Width 0 with weight 1 on both buttons splits the bar evenly: a 300 px bar gives each
        // button 150 px.
        barLayout.addView(settingsButton,
                new LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 1f));
        saveButton = new StyledTextView(context);
        saveButton.setTextSize(11F);
        saveButton.setTextColor(ColorPalette.COLOR_BLUE);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        saveButton.setTypeface(null, Typeface.BOLD);
        saveButton.setText(ConfigManager.getInstance().getConfig().confirmText);
        saveButton.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        commitTarget();
                    }
                });
        barLayout.addView(saveButton,
                new LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Returns true when the caller should stop, after showing the shared empty-input toast;
     * TextUtils.isEmpty treats null and "" as empty, but a single space passes.
     */
    private boolean rejectIfEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.getInstance().show(ConfigManager.getInstance().getConfig().emptyInputTip);
            return true;
        }
        return false;
    }

    // 校验输入后写回目标并保存
    private void commitTarget() {
        // Without a bound bean there is nothing to write into, so the save tap is ignored
        // silently, with no toast.
        if (target == null) {
            return;
        }
        // All common row texts are read up front; the swipe row is read later and only for swipe
        // targets.
        String delay = delayRow.getUnitMinProperties();
        String delay2 = delayRow.getUnitMaxProperties();
        String pressTime = pressTimeRow.getUnitMinProperties();
        String clickTime = clickTimesRow.getUnitMinProperties();
        String interval = clickIntervalRow.getUnitMinProperties();
        String interval2 = clickIntervalRow.getUnitMaxProperties();
        String random = randomOffsetRow.getUnitMinProperties();
        // The checks stop at the first empty field with a single toast; for example, a blank
        // second delay stops here before any setter runs, so the bean keeps all its old values.
        if (rejectIfEmpty(delay)) return;
        if (rejectIfEmpty(delay2)) return;
        if (rejectIfEmpty(interval)) return;
        if (rejectIfEmpty(interval2)) return;
        if (rejectIfEmpty(random)) return;
        if (rejectIfEmpty(clickTime)) return;
        // Swipe targets need both duration values, while press time is checked only for click
        // targets because setTarget hides its row for swipes.
        if (target.isSwipe()) {
            String swipeMin = swipeDurationRow.getUnitMinProperties();
            String swipeMax = swipeDurationRow.getUnitMaxProperties();
            if (rejectIfEmpty(swipeMin)) return;
            if (rejectIfEmpty(swipeMax)) return;
            target.setMaxSwipeDuration(Long.parseLong(swipeMax));
            target.setMinSwipeDuration(Long.parseLong(swipeMin));
        } else {
            if (rejectIfEmpty(pressTime)) return;
        }
        // Texts are parsed back into numbers, so "500" becomes 500L; click count and random offset
        // are parsed as int and the rest as long.
        target.setDelayMillis(Long.parseLong(delay));
        target.setDelayTwoMillis(Long.parseLong(delay2));
        target.setPressTime(Long.parseLong(pressTime));
        target.setClickTimes(Integer.parseInt(clickTime));
        target.setClickInterval(Long.parseLong(interval));
        target.setClickTwoInterval(Long.parseLong(interval2));
        target.setRandomOffset(Integer.parseInt(random));
        // The bean is handed to TargetNotifier only after all setters have run, so it carries the
        // edited values, and TargetDialog opens afterwards.
        TargetNotifier.getInstance().addTarget(target);
        openSettings();
    }

    /**
     * Loads a bean into the form and must be called before the user can save. Each numeric field
     * is shown through String.valueOf, so a delay of 300 appears as "300".
     */
    public void setTarget(TargetBean bean) {
        this.target = bean;
        if (this.target != null) {
            // The id is converted to a string and passed into the config's targetIdFormat pattern.
            this.titleText.setText(
                    String.format(ConfigManager.getInstance().getConfig().targetIdFormat,
                    String.valueOf(this.target.getId())));
            this.delayRow.setUnitMinProperties(String.valueOf(this.target.getDelayMillis()));
            this.delayRow.setUnitMaxProperties(String.valueOf(this.target.getDelayTwoMillis()));
            this.pressTimeRow.setUnitMinProperties(String.valueOf(this.target.getPressTime()));
            this.clickTimesRow.setUnitMinProperties(String.valueOf(this.target.getClickTimes()));
            this.clickIntervalRow.setUnitMinProperties(String.valueOf(this.target.getClickInterval()));
            this.clickIntervalRow.setUnitMaxProperties(String.valueOf(this.target.getClickTwoInterval()));
            this.randomOffsetRow.setUnitMinProperties(String.valueOf(this.target.getRandomOffset()));
            // Swipe targets relabel the count and interval rows with swipe wording and swap the
            // press-time row for the duration row; the else branch restores the click wording,
            // which matters when the same panel is reused after showing a swipe target.
            if (this.target.isSwipe()) {
                this.clickTimesRow.setOperate(ConfigManager.getInstance().getConfig().swipeTimesLabel);
                this.clickTimesRow.setDesc(ConfigManager.getInstance().getConfig().swipeTimesDesc);
                this.clickIntervalRow.setOperate(ConfigManager.getInstance().getConfig().swipeIntervalLabel);
                this.clickIntervalRow.setDesc(ConfigManager.getInstance().getConfig().swipeIntervalDesc);
                this.swipeDurationRow.setVisibility(VISIBLE);
                this.swipeDurationRow.setUnitMaxProperties(String.valueOf(this.target.getMaxSwipeDuration()));
                this.swipeDurationRow.setUnitMinProperties(String.valueOf(this.target.getMinSwipeDuration()));
                this.pressTimeRow.setVisibility(GONE);
            } else {
                this.swipeDurationRow.setVisibility(GONE);
                this.pressTimeRow.setVisibility(VISIBLE);
                this.clickTimesRow.setOperate(ConfigManager.getInstance().getConfig().clickTimesLabel);
                this.clickTimesRow.setDesc(ConfigManager.getInstance().getConfig().clickTimesDesc);
                this.clickIntervalRow.setOperate(ConfigManager.getInstance().getConfig().clickIntervalLabel);
                this.clickIntervalRow.setDesc(ConfigManager.getInstance().getConfig().clickIntervalDesc);
            }
        } else {
            // A null bean only hides the swipe row; values left in the other rows stay on screen,
            // and commitTarget ignores saves until a bean is set.
            this.swipeDurationRow.setVisibility(GONE);
        }
    }

    /**
     * Used by both the start button and a successful save; opens TargetDialog through
     * ActivityRecorder with this view's context.
     */
    private void openSettings() {
        ActivityRecorder.getInstance().startActivity(getContext(), TargetDialog.class);
    }
}
