package f.a.i.mapoverlay;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

import app.ui.util.AppUiKt;
import app.core.model.history.HistoryItem;
import w.t.c.j;

/**
 * Keeps only history items that are locations and unwraps their data, preserving history order.
 */
public final class HistoryToLocations<I, O> implements s.c.a.c.a {
    public static final HistoryToLocations INSTANCE = new HistoryToLocations<>();

    @Override
    public Object a(Object item) {
        Iterable historyItem = (List) item;

        j.d(historyItem, "historyItem");
        ArrayList filtered = new ArrayList<>();
        for (Object element : historyItem) {
            HistoryItem it = (HistoryItem) element;
            j.d(it, "it");
            if (it.isLocation()) {
                filtered.add(element);
            }
        }
        ArrayList locations = new ArrayList<>(AppUiKt.sizeOrDefault(filtered, 10));
        for (HistoryItem it : (ArrayList<HistoryItem>) filtered) {
            j.d(it, "it");
            Object data = it.getData();
            j.d(data, "it.data");
            // The cast relies on every item with isLocation() carrying a Location as its data.
            locations.add((Location) data);
        }
        return locations;
    }
}
