package app.map.flyout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.location.core.BaseLocationProvider;
import app.ui.util.AppUiKt;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The quick selection over the map: the locations near a point, nearest first, each with its
 * distance from the current position; a tap hands the location to the click function.
 */
public class QuickSelectionHeader extends RecyclerView {
    /** the point the locations are ordered by */
    public GeoPoint centerPoint;
    public final NearbyLocationAdapter adapter;

    public QuickSelectionHeader(Context context, Function1<? super Location, Unit> onClick) {
        super(context);
        adapter = new NearbyLocationAdapter(context, onClick);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Shows the locations around the point, nearest first, and asks once for the current position
     * that the distances are shown from.
     */
    public void setLocations(GeoPoint center, List<Location> locations) {
        centerPoint = center;
        List<Location> sorted = new ArrayList<>(locations);
        if (center != null) {
            sorted.sort(new DistanceComparator<>(this));
        }
        adapter.setLocations(sorted);
        adapter.notifyDataSetChanged();
        BaseLocationProvider provider = AppUiKt.getLocationService(getContext());
        if (provider != null) {
            provider.requestLocation(new MapLocationListener(this)).run();
        }
    }
}
