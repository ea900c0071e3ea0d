/*
 * Binds one PlanBean to a PlanItemView row and turns taps on two of its child views into
 * PlanActionListener callbacks. Tapping tagView asks for confirmation in a dialog before reporting
 * removal, while tapping badgeView reports selection at once. Both taps do nothing until a bean is
 * bound and a listener has been set through setPlanListener.
 */
package ui.plan;

import android.graphics.Color;
import android.view.View;

import com.ralrivia.plugin.autoclick.bean.PlanBean;

import app.autoclick.callback.PlanActionListener;
import app.dialog.DialogBuilder;
import app.drawable.ConfigManager;
import app.lifecycle.ItemClickListener;
import app.ui.banner.plan.PlanItemView;
import app.ui.base.BaseViewHolder;

public class PlanViewHolder extends BaseViewHolder<PlanBean, PlanItemView> {

    /**
     * Optional callback; while it is null, taps still pass the data check but report nothing.
     */
    private PlanActionListener planListener;

    public PlanViewHolder(final View itemView) {
        super(itemView);

        contentView.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no bean is bound to this holder.
                if (data == null) return;
                DialogBuilder builder = new DialogBuilder(context);
                // The confirm text goes on the negative button and the cancel text on the positive
                // one; removal is wired to the negative listener, so only the button labelled with
                // the confirm text reports it.
                builder.setMessageColor(Color.TRANSPARENT)
                        .setTitleText(ConfigManager.getInstance().getConfig().removePlanTitle)
                        .setMessageText(ConfigManager.getInstance().getConfig().removePlanMessage)
                        .setNegativeText(ConfigManager.getInstance().getConfig().confirmText)
                        .setPositiveText(ConfigManager.getInstance().getConfig().cancelText)
                        .setNegativeListener2(new ItemClickListener<DialogBuilder>() {
                            @Override
                            public void onItemClick(View v, DialogBuilder dialog) {
                                if (planListener != null) {
                                    planListener.onPlanRemoved(data);
                                }
                            }
                        })
                        .show();
            }
        });
        contentView.badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) return;
                if (planListener != null) {
                    planListener.onPlanSelected(data);
                }
            }
        });
    }

    @Override
    public void bindItem(PlanBean data) {
        // Hands the bean to the item view for display.
        contentView.setPlanBean(data);
    }

    @Override
    public void bindItemAt(PlanBean item, int position) {
        super.bindItemAt(item, position);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public PlanViewHolder setPlanListener(PlanActionListener listener) {
        this.planListener = listener;
        return this;
    }
}
