/*
 * Full-size FloatingLayout that fills its parent and holds one TargetOverlayView that also fills
 * it, exposed through the public targetView field so callers can add or clear the drawn targets.
 */
package app.autoclick.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TargetPanel extends FloatingLayout {

    public TargetOverlayView targetView;

    public TargetPanel(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    private void initView(Context context) {
        targetView = new TargetOverlayView(context);
        addView(targetView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
