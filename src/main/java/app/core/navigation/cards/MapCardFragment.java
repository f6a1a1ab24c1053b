/*
 * Renders the map card as one text view. A tap collects the departure and arrival points of every
 * section of the card's connection and asks the shared MapViewModel to zoom so that all of them
 * fit.
 */
package app.core.navigation.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.map.api.MapOptions;
import app.model2.TripSegment;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;

/** Shows the map card: a tap fits the whole connection into the map. */
public class MapCardFragment extends Fragment {
    public final MapCard card;
    public final MapViewModel mapViewModel;

    public MapCardFragment(MapCard card, MapViewModel mapViewModel) {
        this.card = card;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(R.string.haf_nav_title_map);
        view.setOnClickListener(v -> {
            List<GeoPoint> points = new ArrayList<>();
            // Each section adds two points, e.g. three sections give six. A change stop appears
            // twice, as one section's arrival and the next one's departure. A connection with no
            // sections gives an empty array.
            for (int i = 0; i < card.connection.getSectionCount(); i++) {
                TripSegment section = card.connection.getSection(i);
                points.add(section.getDeparture().getLocation().getPoint());
                points.add(section.getArrival().getLocation().getPoint());
            }
            MapOptions options = new MapOptions();
            // The points are copied into a fresh array on each tap, so later taps use the
            // connection's current sections.
            options.points = points.toArray(new GeoPoint[0]);
            mapViewModel.zoomTo(options);
        });
        return view;
    }
}
