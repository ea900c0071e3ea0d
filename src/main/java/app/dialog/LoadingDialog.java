/*
 * A non-cancelable dialog showing a LoadingView, driven by two static helpers that post their work
 * to the main thread. showLoading builds and shows a new dialog on every call. dismissLoading
 * passes the context and this class to ActivityRecorder.dismissDialog.
 */
package app.dialog;

import android.content.Context;

import com.ralrivia.plugin.speed.app.LibApplication;

import app.ui.banner.LoadingView;

import app.util.ActivityRecorder;

public class LoadingDialog extends BaseDialog<LoadingView> {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * Posted rather than run inline, so it is callable from any thread.
     */
    public static void dismissLoading(final Context context){
        LibApplication.instance.postToMain(new Runnable() {
            @Override
            public void run() {
                ActivityRecorder.getInstance().dismissDialog(context,LoadingDialog.class);
            }
        });
    }

    public static void showLoading(final Context context){
        LibApplication.instance.postToMain(new Runnable() {
            @Override
            public void run() {
                new LoadingDialog(context).show();
            }
        });
    }

    @Override
    public LoadingView createContent() {
        return new LoadingView(context);
    }

    @Override
    public void bindContent(LoadingView loadingView) {

    }
}
