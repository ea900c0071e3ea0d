/*
 * Keeps an ordered list of page views and the index of the current one. Callers add views, move
 * the index with setPosition and read or act on the view there. setPosition does not check the
 * range, so each reader handles a bad index itself.
 */
package app.presenter;

import android.view.View;

import app.pagedata.PagedListView;
import app.ui.card.list.BaseListCard;

import java.util.ArrayList;
import java.util.List;

public class ViewListPresenter<M extends PagedListView> extends CommonPresenter<M> {

    public int position = 0;
    public List<View> views = new ArrayList<>();

    public void addView(View view) {

        views.add(view);
    }

    public void clearViews() {

        views.clear();
    }

    public int getPosition() {

        return position;
    }

    public <T extends View> T getCurrentView() {

        try {
            // An index outside the list makes get throw, which is caught and returned as null.
            return (T) views.get(position);
        } catch (Exception e) {

            return null;
        }
    }

    public <T extends View> T getView(int position) {

        if (position >= 0 && position < views.size()) {
            try {
                return (T) views.get(position);
            } catch (Exception e) {

                return null;
            }
        }

        return null;
    }

    public List<View> getViews() {

        return views;
    }

    public void notifyViewShown() {
        try {
            View view = views.get(position);
            // Only BaseListCard views are asked to lazyLoad; other views are left alone, and a bad
            // index only prints the exception.
            if (view instanceof BaseListCard) {
                ((BaseListCard) view).lazyLoad();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // true hides the current view, false shows it
    public void setCurrentViewVisible(boolean hidden) {

        try {
            views.get(position).setVisibility(hidden ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {

        }
    }

    public void setPosition(int position) {

        this.position = position;
    }

    public int getViewCount() {

        return views.size();
    }
}
