/*
 * Base for dialogs whose content is one view built by the subclass. onCreate calls createContent
 * and sizes the window, using fixedWidth or computeWidth, plus computeHeight when wrapHeight is
 * set. It then sets the view as content and calls bindContent and onContentReady, printing any
 * exception from these steps. show and dismiss add and remove the dialog in ActivityRecorder, and
 * dismiss first destroys a Destroyable content view. The positive and negative bind helpers call
 * the listener, then dismiss.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrivia.plugin.speed.app.LibApplication;

import app.lifecycle.Destroyable;
import app.lifecycle.ItemClickListener;
import app.ui.banner.CloseableContainer;

import app.util.ActivityRecorder;
import app.util.DensityUtils;
import app.util.HandlerUtils;
import app.util.Logger;

public abstract class BaseDialog<V extends View> extends AlertDialog implements Destroyable {


    public LayoutInflater inflater;
    public Context context;

    public V contentView;
    /**
     * Pixel width for the window; the default 0 lets computeWidth choose it.
     */
    public int fixedWidth;
    /**
     * When true, onCreate sets a computed pixel height; when false the window's height attribute
     * is left unchanged.
     */
    public boolean wrapHeight = true;
    public ItemClickListener negativeListener,positiveListener;

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the dialog, and posted tasks run there.
     */
    public Handler handler = new Handler();

    public BaseDialog(Context context) {
        this(context, android.R.style.Theme_Material_Dialog_NoActionBar);
    }

    public static void dismissQuietly(BaseDialog dialog){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void destroy(){
        if(contentView instanceof Destroyable){
            ((Destroyable)contentView).destroy();
        }
    }

    /**
     * Calls AlertDialog's dismiss directly, so subclass dismiss overrides are skipped and the
     * dialog stays recorded in ActivityRecorder.
     */
    public void closeDialog(){
        try{
            destroy();
            super.dismiss();
        }catch (Exception e){
        }
    }

    public Context getDialogContext(){
        return context;
    }

    @Override
    public void dismiss() {
        try{
            destroy();
            super.dismiss();
        }catch (Exception e){
        }
        // Outside the try, so the record is removed even when destroy or the dismiss throws.
        ActivityRecorder.getInstance().removeDialog(this);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Not cancelable by default; subclasses enable back-key or outside-touch closing after
        // this constructor.
        setCancelable(false);
    }

    /**
     * Converts getBaseHeightDp to pixels and adds the close size only when the real display is
     * portrait: a 1080x2340 screen gives dp2px(265) plus getCloseSize(false), while landscape
     * gives dp2px(265) alone.
     */
    public int computeHeight(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        int height = DensityUtils.getInstance().dp2px(getBaseHeightDp());
        if(point.x < point.y){
            height += getExtraHeight(false);
        }
        return height;
    }

    /**
     * Reads display metrics, not the real size. In landscape the width is the screen height plus
     * the landscape close size. In portrait it is the screen width less 13dp per side: 1080 px
     * with 13dp at 39 px gives 1002.
     */
    public int computeWidth(){
        DisplayMetrics displayMetrics =context.getResources().getDisplayMetrics();
        int width,height;
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        if(width > height){
            return height + getExtraHeight(true);
        }
        return width - DensityUtils.getInstance().dp2px(13.0F) * 2;
    }

    public int getExtraHeight(boolean landscape){
        if(contentView instanceof CloseableContainer){
            return ((CloseableContainer)contentView).getCloseSize(landscape);
        }
        return 0;
    }

    public int getBaseHeightDp(){
        return 265;
    }

    public Resources getResources(){
        return context.getResources();
    }

    /**
     * Multiplies before dividing, so a screen height of 1920 gives a width of 1536; the height
     * then wraps its content.
     */
    public void applyScreenWidth(){
        WindowManager.LayoutParams params =  getWindow().getAttributes();
        int screenHeight= DensityUtils.getInstance().getScreenHeight();
        params.width = screenHeight* 4/5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog showing.
     */
    public void onPositiveClick(View view){
        if(positiveListener != null){
            positiveListener.onItemClick(view,this);
        }
        dismiss();
    }

    public void onNegativeClick(View view){
        if(negativeListener != null){
            negativeListener.onItemClick(view,this);
        }
        dismiss();
    }


    public void postOnHandler(Runnable runnable){
        HandlerUtils.post(handler,runnable);
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            contentView = createContent();
            Window window = getWindow();
            WindowManager.LayoutParams params =  window.getAttributes();
            params.windowAnimations = 0;
            if(fixedWidth == 0){
                params.width = computeWidth();
            }else{
                params.width = fixedWidth;
            }
            if(wrapHeight){
                params.height = computeHeight();
            }
            params.gravity = Gravity.CENTER;
            // horiz becomes the top and bottom insets, keeping 13dp of transparent space above and
            // below the content.
            int horiz = DensityUtils.getInstance().dp2px(13.0F);
            window.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT),0,horiz,0,horiz));
            contentView.setLayoutParams(params);

            setContentView(contentView);
            // Runs after setContentView, so findViewById and the bind helpers can locate views
            // from here on.
            bindContent(contentView);
            onContentReady();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void onContentReady(){

    }

    public abstract V createContent();
    public abstract void bindContent(V contentView);


    public void postDelayedOnHandler(Runnable runnable,long delay){
        HandlerUtils.postDelayed(handler,runnable,delay);
    }

    public void bindPositiveById(int id){
        bindPositive(findViewById(id));
    }

    public void bindPositive(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveClick(view);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Recorded only once the base show returns.
        ActivityRecorder.getInstance().addDialog(context,this);
    }

    public BaseDialog setPositiveListener(ItemClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public BaseDialog setDismissCallback(final DialogInterface.OnDismissListener onDismiss) {
        setOnDismissListener(onDismiss);
        return this;
    }

    public void bindNegativeById(int id){
        bindNegative(findViewById(id));
    }


    public void bindNegative(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNegativeClick(view);
            }
        });
    }

    public BaseDialog setNegativeListener(ItemClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public BaseDialog setCancelableFlag(boolean flag){
        setCancelable(flag);
        return this;
    }

    /**
     * Returns at once. Off the main thread, show is posted and may run later, and any exception
     * from show is printed.
     */
    public BaseDialog showOnMainThread(){
        Logger.log("GamePluginLog","Halden",context);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        if(Looper.myLooper() != Looper.getMainLooper()){
            LibApplication.instance.postToMain(runnable);
        }else{
            runnable.run();
        }
        return this;
    }

}
