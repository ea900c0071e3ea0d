/*
 * Fixes the list card to a linear layout, vertical and without a grid by default. It fetches the
 * next page when the last adapter position comes into view while hasMore is set.
 */
package app.ui.card.list;

import android.content.Context;
import android.graphics.PointF;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ViewTypeItem;
import app.presenter.PagedPresenter;

public abstract class LinearListCard<Presenter extends PagedPresenter, T extends ViewTypeItem>
        extends BaseListCard<Presenter, T, LinearLayoutManager> {

    public LinearListCard(Context context) {
        super(context);
    }

    @Override
    public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {
        // Example: with 20 adapter items this fires once position 19 is the last visible one.
        // Further scroll events then stop at the loadingMore guard in loadMore.
        if (hasMore && layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
            loadMore();
        }
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // Called from the base constructor. Afterwards it returns the manager already stored in
        // layoutManager.
        if (null != layoutManager) {

            return layoutManager;
        }
        // A positive span count gives a grid with the stock smooth scroll. Only the plain linear
        // manager below gets the capped scroll timing and the guarded layout.
        if (getSpanCount() > 0) {
            return new GridLayoutManager(context, getSpanCount(), getOrientation(), false) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    super.smoothScrollToPosition(recyclerView, state, position);

                }

            };
        }
        return new LinearLayoutManager(context, getOrientation(), false) {

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

                RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Reads the stored layoutManager field, which is set by the time a scroll
                        // can start after construction.
                        return layoutManager.computeScrollVectorForPosition(targetPosition);
                    }

                    // caps the value at 3000 before the time is computed
                    @Override
                    public int calculateTimeForScrolling(int dx) {
                        // Example: a 9000-pixel distance gets the same duration as 3000 pixels.
                        return (dx > 3000) ? super.calculateTimeForScrolling(3000) : super.calculateTimeForScrolling(dx);
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An exception thrown during child layout is printed, and that layout pass ends
                // there instead of propagating.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    @Override
    public int getOrientation() {
        return LinearLayout.VERTICAL;
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    public void e() {

    }


}
