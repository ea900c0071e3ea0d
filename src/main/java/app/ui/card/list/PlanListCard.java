/*
 * Lists click plans and keeps the list in step with the plan add and remove events it gets from
 * PlanNotifier while attached to a window. planMap, keyed by plan id, records which plans are
 * shown. Updates therefore add only unseen plans, and removals touch only known ones. Selecting a
 * plan runs it and, if the run succeeds, opens ClickPanel.
 */
package app.ui.card.list;

import android.content.Context;
import android.view.View;

import com.ralrivia.plugin.autoclick.bean.PlanBean;

import app.autoclick.dispatch.ClickPlanManager;
import app.autoclick.dispatch.PlanNotifier;
import app.autoclick.callback.PlanActionListener;
import app.dialog.ClickPanel;
import app.drawable.ConfigManager;
import app.pagedata.plan.PlanListCallback;
import app.presenter.plan.PlanPresenter;
import app.settings.PlanStore;
import app.ui.banner.plan.PlanItemView;
import app.ui.base.BaseViewHolder;
import ui.plan.PlanViewHolder;
import app.util.ActivityRecorder;

import java.util.HashMap;
import java.util.List;

public class PlanListCard extends LinearListCard<PlanPresenter, PlanBean>
        implements PlanListCallback, PlanActionListener {

    /**
     * Filled from first pages, appended pages and onPlanUpdated. A replacing page that arrives
     * into a non-empty list passes through none of these.
     */
    public HashMap<String, PlanBean> planMap = new HashMap<>();

    public PlanListCard(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(View view, int viewType) {
        return new PlanViewHolder(view).setPlanListener(this);
    }

    @Override
    public View createItemView(Context context, int viewType) {

        return new PlanItemView(context);
    }

    @Override
    public void onFirstData(List<PlanBean> dataList) {
        super.onFirstData(dataList);
        for (PlanBean each: dataList) {
            planMap.put(each.id, each);
        }
    }

    @Override
    public void onMoreData(List<PlanBean> dataList) {
        super.onMoreData(dataList);
        for (PlanBean each: dataList) {
            planMap.put(each.id, each);
        }
    }

    @Override
    public PlanPresenter createPresenter() {

        return new PlanPresenter();
    }

    @Override
    public void bindItem(View view, int position, PlanBean t) {
        super.bindItem(view, position, t);

    }


    @Override
    public void onPlanSelected(PlanBean plan) {

        if (ClickPlanManager.getInstance().runPlan(plan)) {
            ActivityRecorder.getInstance().open(getContext(), ClickPanel.class);
        }
    }

    @Override
    public CharSequence getNoneText() {
        return ConfigManager.getInstance().getConfig().noPlanText;
    };

    @Override
    public void onPlanUpdated(PlanBean plan) {

        if (null == plan) {
            return;
        }
        // A plan whose id is already known is ignored, so changes to a shown plan leave its row as
        // it is. A new plan goes to the top of the list.
        if (planMap.containsKey(plan.id)) {
            return;
        }
        planMap.put(plan.id, plan);

        dataList.add(0, plan);

        adapter.notifyDataSetChanged();
        showEmptyOrNone();
    }

    @Override
    public void onPlanRemoved(PlanBean item) {
        if (null == item) {
            return;
        }
        // Unknown ids are ignored. The row is removed through dataList.remove, which matches by
        // PlanBean equality, and the remaining list is saved through PlanStore.
        if (planMap.containsKey(item.id)) {
            planMap.remove(item.id);
        } else {
            return;
        }
        dataList.remove(item);
        adapter.notifyDataSetChanged();
        PlanStore.getInstance().savePlans(dataList);
        showEmptyOrNone();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening only while attached. onDetachedFromWindow removes the listener again.
        PlanNotifier.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlanNotifier.getInstance().removeListener(this);
    }

}
