/*
 * Listeners sit in a CopyOnWriteArrayList, so a loop over them sees a snapshot and a listener may
 * add or remove itself during a notification; null is ignored.
 */
package app.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a store; a listener is added once.
 */
public class BaseStore<L> {

    public List<L> listeners = new CopyOnWriteArrayList<>();

    public void addListener(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }
}
