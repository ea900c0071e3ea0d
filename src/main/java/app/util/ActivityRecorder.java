/*
 * A lazily created singleton that maps each context to the dialogs registered for it, with every
 * map access under the object's lock. find picks the dialogs of one exact class for a context, and
 * dismissDialog and open act on its result. open never records the dialog it builds; only
 * addDialog adds entries.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the dialogs shown for each context, so that one of them can be found and closed again.
 */
public class ActivityRecorder {

    /**
     * volatile, so the double-checked lock in getInstance hands out a fully built object.
     */
    private static volatile ActivityRecorder instance;
    private final Map<Context, List<Dialog>> dialogs = new HashMap<>();

    public static ActivityRecorder getInstance() {
        if (instance == null) {
            synchronized (ActivityRecorder.class) {
                if (instance == null) {
                    instance = new ActivityRecorder();
                }
            }
        }
        return instance;
    }

    public synchronized void addDialog(Context context, Dialog dialog) {
        List<Dialog> list = dialogs.get(context);
        if (list == null) {
            list = new ArrayList<>();
            dialogs.put(context, list);
        }
        // Registering the same dialog twice keeps one entry.
        if (!list.contains(dialog)) {
            list.add(dialog);
        }
    }

    public synchronized void removeDialog(Dialog dialog) {
        for (List<Dialog> list : new ArrayList<>(dialogs.values())) {
            list.remove(dialog);
        }
        // Contexts with no dialogs left are dropped, so the map stops holding them.
        dialogs.values().removeIf(List::isEmpty);
    }

    private synchronized List<Dialog> find(Context context, Class<? extends Dialog> dialogClass) {
        List<Dialog> found = new ArrayList<>();
        List<Dialog> list = dialogs.get(context);
        if (list != null) {
            for (Dialog dialog : list) {
                // Exact class match: instances of subclasses of dialogClass are not found.
                if (dialog.getClass() == dialogClass) {
                    found.add(dialog);
                }
            }
        }
        return found;
    }

    /**
     * Closes the dialogs of that class shown for the context.
     */
    public void dismissDialog(Context context, Class<? extends Dialog> dialogClass) {
        // find returns a new list, so removeDialog may change the map during this loop, and
        // dismiss runs outside the lock.
        for (Dialog dialog : find(context, dialogClass)) {
            dialog.dismiss();
            removeDialog(dialog);
        }
    }

    /**
     * Shows a dialog of that class for the context, built with its (Context) constructor, unless
     * one is showing there already.
     */
    public void open(Context context, Class<? extends Dialog> dialogClass) {
        for (Dialog dialog : find(context, dialogClass)) {
            if (dialog.isShowing()) {
                return;
            }
        }
        try {
            // A class without a public (Context) constructor, or whose constructor throws, is
            // logged and nothing is shown.
            dialogClass.getConstructor(Context.class).newInstance(context).show();
        } catch (ReflectiveOperationException e) {
            Logger.log("ActivityRecorder", "open", dialogClass, e);
        }
    }
}
