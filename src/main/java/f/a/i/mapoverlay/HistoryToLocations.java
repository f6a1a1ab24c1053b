/*
 * Converts a list of history entries into the plain locations they hold, and serves as the mapping
 * function for the favorites LiveData. It keeps only entries flagged as locations, in their
 * original order, and then casts each kept entry's data to Location.
 */
package f.a.i.mapoverlay;

import androidx.arch.core.util.Function;
import kotlin.jvm.internal.Intrinsics;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

import app.ui.util.AppUiKt;
import app.model2.history.HistoryItem;

public final class HistoryToLocations<I, O> implements Function {
    public static final HistoryToLocations INSTANCE = new HistoryToLocations<>();

    @Override
    public Object apply(Object item) {
        Iterable historyItem = (List) item;

        Intrinsics.checkNotNullExpressionValue(historyItem, "historyItem");
        ArrayList filtered = new ArrayList<>();
        for (Object element : historyItem) {
            HistoryItem it = (HistoryItem) element;
            Intrinsics.checkNotNullExpressionValue(it, "it");
            // Entries that are not locations are dropped here, so the cast in the second pass only
            // sees location entries.
            if (it.isLocation()) {
                filtered.add(element);
            }
        }
        // The initial capacity is taken from the filtered list, with 10 as the default the helper
        // is given.
        ArrayList locations = new ArrayList<>(AppUiKt.collectionSizeOrDefault(filtered, 10));
        for (HistoryItem it : (ArrayList<HistoryItem>) filtered) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            Object data = it.getData();
            Intrinsics.checkNotNullExpressionValue(data, "it.data");
            locations.add((Location) data);
        }
        return locations;
    }
}
