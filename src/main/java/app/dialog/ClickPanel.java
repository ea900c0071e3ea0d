/*
 * A cancelable TabPanel dialog that closes on back or an outside touch; its base height rises from
 * 265 to 295dp whenever the loaded config has a non-empty notice.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.settings.SpeedPluginManager;
import app.ui.banner.plan.TabPanel;

public class ClickPanel extends BaseDialog<TabPanel> {

    public ClickPanel(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public TabPanel createContent() {
        return TabPanel.create(context);
    }

    @Override
    public void dismiss() {
        // Destroys the panel after the base dismiss; the null check covers a dialog whose onCreate
        // never ran.
        super.dismiss();
        if(contentView != null){
            contentView.destroy();
        }
    }

    @Override
    public int computeHeight() {
        return super.computeHeight();
    }

    @Override
    public int getBaseHeightDp() {
        // The config is loaded again on each height computation.
        if(!TextUtils.isEmpty(SpeedPluginManager.getInstance().loadConfig().notice)){
            return 295;
        }
        return super.getBaseHeightDp();
    }

    @Override
    public void bindContent(TabPanel tabPanel) {

    }
}
