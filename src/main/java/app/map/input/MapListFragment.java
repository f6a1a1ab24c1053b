/*
 * Fragment that lists stations of a mobility map near a point or inside a box, showing each
 * station's name, icon and distance, sorted by distance. reloadStations starts a MobilityLoader;
 * its StationsCallback sorts the results on the calling thread and posts list updates or failures
 * to the main looper. Configuration changes reach RouteListObserver through the view model. A tap
 * selects the station in the view model, but only when the map-mode argument is set. dataSource,
 * bounds, center and bottomPadding are public fields set from outside; bottomPadding must be set
 * before the view is created.
 */
package app.map.input;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.ui.view.EmptyAdapterView;

import app.map2.MarkerBuilder;
import app.map.hint.MapConfiguration;
import app.map.hint.MapSettings;
import app.map.hint.MobilityLoader;

import app.core.util.AccessibilityUtils;
import app.util.AppUtils;
import app.core.util.GeoUtils;
import app.util.LocationIconLoader;
import app.util.LockProvider;
import app.ui.util.AppUiKt;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A Fragment to show a list of available locations.
 */
public class MapListFragment extends Fragment {
    public static final int DEFAULT_OFFSET = 0;

    public StationAdapter adapter;
    /**
     * When null, loads query the bounds box and distances are measured from the box midpoint. When
     * set, loads query around this point instead.
     */
    public GeoPoint center = null;
    /**
     * Read only when center is null, and then at least two points are needed, because indexes 0
     * and 1 are used.
     */
    public GeoPoint[] bounds;
    public TextView distanceDescView;
    public EmptyAdapterView errorView;
    public ListView stationList;
    /**
     * Comparators by name. StationsCallback reads the "DISTANCE" key, so onCreate must register it
     * before any load returns.
     */
    public final Map<String, Comparator<MarkerBuilder>> comparators = new HashMap<>();
    public final Comparator<MarkerBuilder> distanceComparator = new StationComparator(this);
    public Toast toast;
    /**
     * The loader currently running. It is kept so that the next reload can interrupt it.
     */
    public MobilityLoader loadTask;
    public MapViewModel mapViewModel;

    public MapSettings dataSource;
    public MapSettings.MapSettingsListener itemListener;
    /**
     * Applied once in onCreateView, so a later change does nothing until the view is rebuilt.
     */
    public int bottomPadding;
    public boolean hasMapMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapViewModel = MapViewModel.forBundle(requireActivity(), this, requireArguments());
        // The listener must exist before onDestroyView, which passes it to
        // dataSource.removeListener.
        itemListener = new CurrentPositionListener();
        // The same flag decides in onCreateView whether a click listener is attached at all.
        hasMapMode = requireArguments().getBoolean("de.talnolor.map.ARG_HAS_MAP_MODE");
        comparators.put("DISTANCE", distanceComparator);

        // Waits until any current holder of the shared lock has finished
        synchronized (LockProvider.getLock()) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_map_list_fragment, container, false);
        distanceDescView = view.findViewById(de.talnolor.common.R.id.text_distance_descr);
        String format = requireContext().getString(de.talnolor.common.R.string.haf_tablemapview_distance_descr_prefix,
                requireContext().getString(de.talnolor.common.R.string.haf_tablemapview_distance_descr_center));
        distanceDescView.setText(format);

        errorView = view.findViewById(de.talnolor.common.R.id.text_error_message);
        errorView.setText(requireContext().getString(de.talnolor.common.R.string.haf_message_map_no_data));
        stationList = view.findViewById(de.talnolor.common.R.id.list_map_station);
        // Without map mode the list gets no click listener, so rows cannot be tapped to select a
        // station.
        if (hasMapMode) {
            stationList.setOnItemClickListener(new ItemClickListener());
        }
        adapter = new StationAdapter(requireContext());
        // The adapter starts with an empty station list, so the list is empty until a load
        // delivers results.
        stationList.setAdapter(adapter);
        stationList.setPadding(0, 0, 0, bottomPadding);

        // Observation is tied to the view lifecycle, so it stops when the view is destroyed, not
        // the fragment.
        mapViewModel.getConfigState().observe(getViewLifecycleOwner(), new RouteListObserver(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        // dataSource may never have been set. Removing the listener stops settings changes from
        // calling reloadStations, which may call requireContext, after the view is gone.
        if (dataSource != null) {
            dataSource.removeListener(itemListener);
        }
        super.onDestroyView();
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (hasMapMode) {
                // The click position indexes adapter.stations directly, since each row is one
                // entry of that list.
                Location item = adapter.stations.get(i).location;
                // The second argument to select is fixed to true for every tap in this list.
                mapViewModel.select(item, true);
            }
        }
    }

    /**
     * Queues a ProgressStateUpdater on the UI thread, hides any pending toast and interrupts the
     * previous load before a new one starts. With no map configuration or mobility map it returns
     * after that, and no load runs.
     */
    public final void reloadStations() {
        AppUtils.postOnUiThread(new ProgressStateUpdater(this, true));
        if (toast != null) {
            toast.cancel();
        }
        if (loadTask != null) {
            loadTask.interrupt();
        }
        MapConfiguration mapConfiguration = mapViewModel.getMapConfiguration().getValue();
        if (mapConfiguration == null) return;
        MobilityMap mobilityMap = mapConfiguration.getMobilityMap();
        if (mobilityMap == null) return;

        // A null center means a box query over bounds; otherwise the loader is given null bounds,
        // the center and a radius of 1000.
        if (center == null) {
            loadTask = new MobilityLoader(requireContext(), new StationsCallback(), mobilityMap, dataSource, bounds, true);
        } else {
            loadTask = new MobilityLoader(requireContext(), new StationsCallback(), mobilityMap, dataSource, null, center, 1000, true);
        }
        // The new loader is kept in loadTask before it starts, so a reload triggered right after
        // can interrupt it.
        loadTask.start();
    }

    /**
     * Measures from center, or, when center is null, from the midpoint of the two bound corners.
     * Example: corners (50,8) and (52,10) give the point (51,9).
     */
    public final int distanceFromCenter(Location loc) {
        GeoPoint p = this.center;
        if (p == null) {
            p = new GeoPoint((bounds[0].getLatitude() + bounds[1].getLatitude()) / 2,
                    (bounds[0].getLongitude() + bounds[1].getLongitude()) / 2);
        }
        return GeoUtils.distance(loc.getPoint(), p);
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView distanceView;
    }

    public class StationAdapter extends BaseAdapter {
        public List<MarkerBuilder> stations = Collections.emptyList();
        public final Context context;

        public StationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return stations.size();
        }

        @Override
        public Object getItem(int position) {
            return stations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder stored as its tag; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_map_list_item, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(de.talnolor.common.R.id.image_map_product_icon);
                holder.nameView = convertView.findViewById(de.talnolor.common.R.id.text_map_location_name);
                holder.distanceView = convertView.findViewById(de.talnolor.common.R.id.text_map_distance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Location loc = stations.get(position).location;

            holder.nameView.setText(loc.getName());
            // The icon is loaded and converted to a bitmap on every bind, including when a row is
            // recycled.
            holder.icon.setImageBitmap(AccessibilityUtils.toBitmap(new LocationIconLoader(context, loc).load()));
            // Distance is recalculated at bind time, so it follows whichever center or bounds are
            // current.
            holder.distanceView.setText(AppUiKt.formatDistance(context, distanceFromCenter(loc)));

            return convertView;
        }
    }

    public class StationsCallback implements MobilityLoader.LoaderCallback {
        /**
         * Gives the posted runnables access to the enclosing fragment.
         */
        public final MapListFragment fragment = MapListFragment.this;

        @Override
        public void onStationsLoaded(Vector<MarkerBuilder> content) {
            // Sorting runs on the thread that delivers the results, before posting. Null content
            // is not sorted but is still passed on to UpdateListRunnable.
            if (content != null) {
                Collections.sort(content, comparators.get("DISTANCE"));
            }
            // The UI update is posted to the main looper because this callback may be called off
            // the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new UpdateListRunnable(this, content));
        }

        @Override
        public void onLoadStarted() {
        }

        @Override
        public void onError() {
            // Failures are also handed to the main thread, where LoadFailRunnable runs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new LoadFailRunnable(this));
        }
    }

    public class CurrentPositionListener implements MapSettings.MapSettingsListener {
        private CurrentPositionListener() {
        }

        @Override
        public void onSelectionChanged(String value) {
            // Only the "CURRENT_POSITION" value is ignored. Every other value, including null,
            // triggers a reload.
            if ("CURRENT_POSITION".equals(value)) {
                return;
            }
            reloadStations();
        }
    }
}
