/*
 * Callback that tells its implementer a PlanBean was selected, removed or updated.
 */
package app.autoclick.callback;

import com.ralrivia.plugin.autoclick.bean.PlanBean;

public interface PlanActionListener {
    void onPlanSelected(PlanBean plan);
    void onPlanRemoved(PlanBean plan);
    void onPlanUpdated(PlanBean plan);
}
