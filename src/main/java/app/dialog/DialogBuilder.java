/*
 * A two-button message dialog built on a PriceBarView. The setters store the title, message,
 * colour, alignment, button texts and listeners, and return this for chaining. They take effect
 * only if called before onCreate, because bindContent reads them once there. Each button calls its
 * listener, if set, and then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.lifecycle.ItemClickListener;
import app.ui.banner.plan.PriceBarView;

public class DialogBuilder extends BaseDialog<PriceBarView> {

    public static final int ALIGN_DEFAULT = 0;
    public static final int ALIGN_CENTER = 1;
    private CharSequence title,message,positiveText,negativeText;
    private int messageColor;

    /**
     * Separate from the base positiveListener and negativeListener; the labels are wired only to
     * these, so the base setters do not affect them.
     */
    private ItemClickListener<DialogBuilder> positiveListener2,negativeListener2;
    private int alignment = ALIGN_CENTER;

    public DialogBuilder(Context context) {
        super(context);
        // The window keeps its default height instead of computeHeight's.
        wrapHeight = false;
    }

    @Override
    public PriceBarView createContent() {
        return PriceBarView.create(context);
    }

    @Override
    public void bindContent(final PriceBarView priceBarView) {

        // An empty title or message leaves that view's visibility as the layout defines it.
        if(!TextUtils.isEmpty(title)){
            priceBarView.titleView.setText(title);
            priceBarView.titleView.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(message)){
            priceBarView.descriptionView.setText(message);
            priceBarView.descriptionView.setVisibility(View.VISIBLE);
            // Zero means no colour was set, and the view keeps its own text colour.
            if(messageColor != 0){
                priceBarView.descriptionView.setTextColor(messageColor);
            }
            // Any value other than ALIGN_CENTER keeps the view's own gravity; centering is the
            // default.
            if(alignment == ALIGN_CENTER){
                priceBarView.descriptionView.setGravity(Gravity.CENTER);
                priceBarView.descriptionView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            }
        }

        // Positive text goes on the left label and negative text on the right; unset texts keep
        // the labels' existing text.
        if(!TextUtils.isEmpty(positiveText)){
            priceBarView.leftLabel.setText(positiveText);
        }


        if(!TextUtils.isEmpty(negativeText)){
            priceBarView.rightLabel.setText(negativeText);
        }

        priceBarView.leftLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(positiveListener2 != null){
                    positiveListener2.onItemClick(view,DialogBuilder.this);
                }
                dismiss();
            }
        });

        priceBarView.rightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(negativeListener2 != null){
                    negativeListener2.onItemClick(view,DialogBuilder.this);
                }
                dismiss();
            }
        });

    }

    public DialogBuilder setPositiveListener2(ItemClickListener<DialogBuilder> positiveListener) {
       this.positiveListener2 = positiveListener;
        return this;
    }

    public DialogBuilder setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogBuilder setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public DialogBuilder setMessageText(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setAlignment(int alignment) {
        this.alignment = alignment;
        return this;
    }

    public DialogBuilder setNegativeListener2(ItemClickListener<DialogBuilder> negativeListener) {
        this.negativeListener2 = negativeListener;
        return this;
    }


    public DialogBuilder setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public DialogBuilder setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }
}
