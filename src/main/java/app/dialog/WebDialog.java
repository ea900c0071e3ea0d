/*
 * A dialog around a WebContentView that shows a title and loads a URL. The chained setters must
 * run before onCreate, where bindContent reads both values. The close control dismisses the
 * dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import app.ui.banner.plan.WebContentView;

public class WebDialog extends BaseDialog<WebContentView> {

    private String title;
    private String webUrl;

    public WebDialog(Context context) {
        super(context);
    }

    @Override
    public WebContentView createContent() {
        return WebContentView.create(context);
    }

    @Override
    public void bindContent(final WebContentView contentView) {
        contentView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentView.messageView.setText(title);
        contentView.loadPage(webUrl);

        // Acts as a back button: it steps back in the WebView's history when possible and closes
        // the dialog once no history remains.
        contentView.loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no WebView, the click just closes the dialog.
                if(contentView.webView != null && contentView.webView.canGoBack()){
                    contentView.webView.goBack();
                }else{
                    dismiss();
                }
            }
        });

    }

    public WebDialog setWebTitle(String title) {
        this.title = title;
        return this;
    }

    public WebDialog setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }
}
