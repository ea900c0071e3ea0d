/*
 * Items are read from dataList by position on every call, so a change to the list shows only after
 * the owner's own notify call. Each bind runs in a fixed order: the holder's bindItemAt, then the
 * subclass's bindHolder, then a fresh click listener.
 */
package app.ui.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.ViewHolderBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a list that its owner changes in place. Item views and holders come from the
 * subclass; a tap on an item reaches the item click listener.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public List<T> dataList = new ArrayList<>();
    public Handler handler;
    public Context context;
    public HashMap<String, BaseViewHolder> holderMap;
    public ViewHolderBinder<T> itemClickListener;

    public abstract void bindHolder(BaseViewHolder viewHolder, T item);

    public abstract BaseViewHolder createHolder(View view, int viewType);

    public abstract View createItemView(Context context, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A context set through setContext is used in place of the parent's; with none set, the
        // parent's context builds the view.
        View view = createItemView(context != null ? context : parent.getContext(), viewType);
        return createHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final T item = dataList.get(position);
        // The holder binds and stores the item first, so the subclass's bindHolder sees
        // holder.data already set.
        holder.bindItemAt(item, position);
        bindHolder(holder, item);
        // Each bind replaces the old listener. The position is read at tap time through
        // getAdapterPosition, so it follows moves since binding and can be -1 (NO_POSITION) if the
        // item was removed meanwhile, while item stays the one bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.bindItem(view, holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the given reference, not a copy, and sends no notify call; returns this for chaining.
     */
    public ItemAdapter<T> setDataList(List<T> dataList) {
        this.dataList = dataList;
        return this;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHolderMap(HashMap<String, BaseViewHolder> holderMap) {
        this.holderMap = holderMap;
    }

    public void setItemClickListener(ViewHolderBinder<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
