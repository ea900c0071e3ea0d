/*
 * Any adapter set here is wrapped in a FooterAdapter, which counts the caller's items plus the
 * footers and forwards the caller's change events. The divider listener is asked with the
 * wrapper's positions, so footer positions are asked about too. Footers may be added before or
 * after setAdapter, because the wrapper reads footerViews live on every call.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with footer views after the adapter's items, and a divider under each item that
 * the divider listener accepts.
 */
public class ListRecyclerView extends RecyclerView {

    /**
     * Footer view types run upward from here, one per footer; an inner adapter type between
     * FOOTER_TYPE and FOOTER_TYPE plus the footer count minus one would be built as a footer.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;
    private final List<View> footerViews = new ArrayList<>();
    private ItemActionListener dividerListener;
    private final Paint dividerPaint = new Paint();

    public ListRecyclerView(Context context) {
        super(context);
        dividerPaint.setColor(0xffeeeeee);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // The one-pixel bottom offset here and the one-pixel rect drawn in onDraw must
                // match, or a divider would overlap the next item or leave a gap.
                outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? 1 : 0);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (hasDivider(parent.getChildAdapterPosition(child))) {
                        canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, dividerPaint);
                    }
                }
            }
        });
    }

    private boolean hasDivider(int position) {
        // A child whose adapter position is unknown, such as one being removed, reports
        // NO_POSITION and gets no divider; with no listener set, no item gets one.
        return position != NO_POSITION && dividerListener != null && dividerListener.onItemAction(position, this);
    }

    public void setOnDividerDecorationListener(ItemActionListener listener) {
        dividerListener = listener;
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        if (getAdapter() != null) {
            // getAdapter returns the FooterAdapter, so a full rebind puts the new footer at the
            // end.
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // RecyclerView only ever holds the wrapper, so getAdapter returns the FooterAdapter, not
        // the adapter passed in.
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    /**
     * Shows the inner adapter's items, then the footers; the inner adapter's changes pass through.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // Footers only follow the items, so inner positions equal outer positions and range
            // events pass through unchanged.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner.getItemCount();
            // E.g. with 3 items and 2 footers, positions 3 and 4 get FOOTER_TYPE + 0 and
            // FOOTER_TYPE + 1, which onCreateViewHolder maps back to footer index 0 and 1.
            return position < count ? inner.getItemViewType(position) : FOOTER_TYPE + position - count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footerViews.size()) {
                View footer = footerViews.get(viewType - FOOTER_TYPE);
                // Gives the footer full-width, wrap-content RecyclerView layout params, replacing
                // any it had.
                footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footers are only set up when their holder is created; only the inner adapter's items
            // are bound here.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
