/*
 * Lays children out in a row and gives each child a click listener when it is added. The selection
 * changes only when the owner calls setSelectView, not on the tap itself.
 */
package app.ui.base;

import android.content.Context;
import android.view.View;

import app.lifecycle.ViewHolderBinder;

/**
 * A row of tabs: a tap hands the tab's index to the listener, and one tab at a time is selected.
 */
public class TabContainer extends BaseLinearLayout {

    private ViewHolderBinder<Integer> itemClickListener;

    public TabContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up at tap time, so it stays right after children are added
                // or removed; it is passed both as the position and as the item.
                int index = indexOfChild(view);
                if (itemClickListener != null) {
                    itemClickListener.bindItem(view, index, index);
                }
            }
        });
    }

    public void setOnItemClickListener(ViewHolderBinder<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectView(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to childCount - 1 clears every tab.
            getChildAt(i).setSelected(i == index);
        }
    }
}
