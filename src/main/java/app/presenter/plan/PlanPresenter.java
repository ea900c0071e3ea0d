/*
 * Loads saved plans from PlanStore into the paged list without a network request. loadIfNeeded
 * reads the plans on a ThreadPool worker, then posts setData through the handler, so the model is
 * updated on the handler's thread. shouldLoad and cancelAll are not involved.
 */
package app.presenter.plan;

import app.pagedata.plan.PlanListCallback;
import app.presenter.PagedPresenter;
import app.settings.PlanStore;
import app.util.ThreadPool;

import com.ralrivia.plugin.autoclick.bean.PlanBean;

import java.util.List;

public class PlanPresenter extends PagedPresenter<PlanListCallback, PlanBean> {

    @Override
    public void loadIfNeeded() {

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                List<PlanBean> plans = PlanStore.getInstance().getPlans();

                post(new Runnable() {
                    @Override
                    public void run() {

                        setData(plans);
                    }
                });
            }
        });
    }
}
