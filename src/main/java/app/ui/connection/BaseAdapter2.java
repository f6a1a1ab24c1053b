package app.ui.connection;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a {@link de.talnolor.ui.view.CustomListView}: the rows by index, an optional header,
 * footer and empty view. Subclasses count their rows with getCount or getItemCount.
 */
public abstract class BaseAdapter2 {
    public final List<Runnable> observers = new ArrayList<>();

    public int getCount() {
        return getItemCount();
    }

    public int getItemCount() {
        return 0;
    }

    public abstract View getView(int index, ViewGroup parent);

    /** A view above the rows, or null. */
    public View getHeaderView(ViewGroup parent) {
        return createView(parent);
    }

    /** The header view, as older adapters name it. */
    public View createView(ViewGroup parent) {
        return null;
    }

    /** A view below the rows, or null. */
    public View getFooterView(ViewGroup parent) {
        return null;
    }

    /** A view shown when there are no rows, or null. */
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    public void registerObserver(Runnable observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    /** Tells the lists showing this adapter to build their rows again. */
    public void notifyChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    public void notifyDataSetChanged() {
        notifyChanged();
    }

    public void notifyDataChanged() {
        notifyChanged();
    }
}
