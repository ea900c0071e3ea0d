/*
 * Keeps the item view typed as V, the item it last showed and the view's context, so subclasses
 * bind without casting the view.
 */
package app.ui.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item view V that shows an item T.
 */
public abstract class BaseViewHolder<T, V extends View> extends RecyclerView.ViewHolder {

    public V contentView;
    public T data;
    public Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        contentView = (V) itemView;
        context = itemView.getContext();
    }

    public abstract void bindItem(T data);

    public void bindItemAt(T item, int position) {
        // data is stored before bindItem runs, so subclass code called from bindItem can already
        // read it.
        data = item;
        bindItem(item);
    }
}
