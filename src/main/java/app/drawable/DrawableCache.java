/*
 * Turns PNG entries from the plugin archive into Bitmaps and BitmapDrawables. Each getter passes a
 * file name to getDrawable or getBitmap, which read the bytes through ResourceLoader.readDrawable
 * and decode them with BitmapFactory. Every call reads and decodes the entry again, so callers get
 * a new Drawable each time. The instance is a lazily created singleton.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralrivia.plugin.speed.app.LibApplication;

import java.util.HashMap;

public class DrawableCache {

    private static final String TAG = DrawableCache.class.getSimpleName();

    private static volatile DrawableCache instance;
    private HashMap<String, Drawable> cache = new HashMap<>();

    /**
     * The volatile field and the second null check inside the lock let only one thread create the
     * instance, while later calls skip locking.
     */
    public static DrawableCache getInstance() {

        if (instance == null) {
            synchronized (DrawableCache.class) {
                if (instance == null) {
                    instance = new DrawableCache();
                }
            }
        }

        return instance;
    }

    public final Bitmap getBitmap(String res) {

        // readDrawable appends ".png" when the name lacks it, so "icon_plus.png" and "icon_plus"
        // name the same entry.
        byte[] data = ResourceLoader.getInstance().readDrawable(res);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public final Drawable getDrawable(String res) {
        return loadDrawable(res, 320);
    }

    public final Drawable loadDrawable(String res, int density) {
        byte[] data = ResourceLoader.getInstance().readDrawable(res);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Building the BitmapDrawable with the application's Resources gives it that context's
        // target density for scaling.
        return new BitmapDrawable(LibApplication.instance.getResources(), bitmap);
    }

    public final Drawable getNullDrawable() {
        return null;
    }

    public final Drawable getPlaceholder() {
        return null;
    }

    public final Drawable getBackIcon() {

        // Right-to-left layouts get a separate asset; its name has no extension, and readDrawable
        // adds ".png" before the lookup.
        if (LibApplication.instance.isRtl) {

            return getDrawable("back_icon_right");
        } else {

            return getDrawable("back_icon.png");
        }
    }

    public final Drawable getMinusIcon() {
        return getDrawable("icon_minus.png");
    }

    public final Drawable getPlusIcon() {
        return getDrawable("icon_plus.png");
    }

    public final Drawable getMinusLargeIcon() {
        return getDrawable("icon_minus_large.png");
    }

    public final Drawable getPlusLargeIcon() {
        return getDrawable("icon_plus_large.png");
    }

    public final Drawable getSpeedStartIcon() {
        return getDrawable("icon_speed_start.png");
    }

    public final Drawable getSpeedStopIcon() {
        return getDrawable("icon_speed_stop.png");
    }

    public final Drawable getFailIcon() {
        return getDrawable("data_fail.png");
    }

    public final Drawable getNoneIcon() {
        return getDrawable("data_none.png");
    }

    public final Drawable getIcon() {
        return getDrawable("icon.png");
    }

    public final Drawable getNoticePlusIcon() {
        return getDrawable("icon_notice_plus.png");
    }

    public final Drawable getNoticeMinusIcon() {
        return getDrawable("icon_notice_minus.png");
    }

    public final Drawable getNoticePlusLargeIcon() {
        return getDrawable("icon_notice_plus_large.png");
    }

    public final Drawable getNoticeMinusLargeIcon() {
        return getDrawable("icon_notice_minus_large.png");
    }

    public Drawable getQuestionIcon() {
        return getDrawable("icon_question.png");
    }

    public Drawable getTargetIcon() {
        return getDrawable("icon_target.png");
    }

    public Drawable getTargetAddIcon() {
        return getDrawable("icon_target_add.png");
    }

    public Drawable getTargetCloseIcon() {
        return getDrawable("icon_target_close.png");
    }

    public Drawable getTargetDeleteIcon() {
        return getDrawable("icon_target_delete.png");
    }

    public Drawable getStartStopIcon(boolean start) {

        // true selects the start image and false the stop image; getTabIcon and getDisplayIcon
        // below choose between two entries the same way.
        return getDrawable(start ? "icon_target_start.png" : "icon_target_stop.png");
    }

    public Drawable getSaveIcon() {

        return getDrawable("icon_target_save.png");
    }

    public final Drawable getTabIcon(boolean left) {

        return getDrawable(left ? "icon_tab_left.png" : "icon_tab_right.png");
    }

    public Drawable getDisplayIcon(boolean show) {

        return getDrawable(show ? "icon_target_display.png" : "icon_target_gone.png");
    }

    public final Bitmap getSwipeArrowBitmap() {

        // Unlike the other getters, this returns the decoded Bitmap without wrapping it in a
        // BitmapDrawable.
        return getBitmap("icon_swipe_arrow.png");
    }
}
