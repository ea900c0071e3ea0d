/*
 * A view-list presenter whose model is a PlanPagedView, adding nothing else.
 */
package app.presenter.item;

import app.pagedata.planview.PlanPagedView;
import app.presenter.ViewListPresenter;

public class ItemPresenter extends ViewListPresenter<PlanPagedView> {
}
