/*
 * Drives which map mode is shown: it restores the stored mode at construction, switches modes on
 * toggle input and applies each mode's view setup. setMode is the central path; it records the
 * mode in the shared MapSettings, notifies the view model and listener, then sets bounds for the
 * normal or satellite map, shows the list, or builds a TileLayerManager for tile-based modes. The
 * layer manager lives in MapSettings so it persists between calls, and it is torn down when
 * another mode takes over. Modes with offline support also start an archive download and register
 * that support in a shared cache.
 */
package app.map.manager;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import app.map2.MapType;
import app.map.api.MapController;
import app.map.hint.MapConfiguration;
import app.map.hint.MapSettings;
import app.mapview.hint.OfflineSupportCache;
import app.map.input.MapViewSwitcher;
import app.mapview.offline.OfflineMapListener;
import app.map.overlay3.TileLayerManager;
import app.offline.tiles.OfflineTileArchiveUpdater;
import app.storage.PreferenceStorage;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.OfflineSupport;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.ui.view.MultiStateToggleButton;

import java.io.File;
import java.util.Iterator;
import java.util.Objects;


public class MapManager {

    public final Context context;
    public final MapConfiguration mapSettings;
    public final MapSettings mapState;
    public final MapViewModel mapViewModel;
    public final MapController mapView;
    public final BasicMapContent mapContent;

    public ModeChangeListener modeListener;

    public MapViewSwitcher sidebarNavigation;
    public MultiStateToggleButton arToggle;
    public MultiStateToggleButton listToggle;

    public MapManager(Context context, MapViewModel viewModel, MapController view, BasicMapContent content) {
        this.context = context;
        mapViewModel = viewModel;
        mapView = view;
        mapContent = content;
        // Both LiveData values must already be set; a null value throws a NullPointerException
        // with the given message, so construct only after the view model is prepared.
        mapSettings = Objects.requireNonNull(viewModel.getMapConfiguration().getValue(),
                "MapManager can only be instantiated when the MapViewModel is prepared");
        mapState = Objects.requireNonNull(viewModel.getConfigState().getValue(),
                "MapManager can only be instantiated when the MapViewModel is prepared");
        // restore the stored current mode
        mapViewModel.updateModeIndices(mapSettings.getMapMode(((PreferenceStorage) FcmExecutors.getMapPreferences(mapSettings,
                "mobilitymapsettings")).preferences.getString("currentmode", null)));
        // Clearing the layer manager makes the first setMode for a tile mode build a new manager
        // instead of reusing one left in the shared settings.
        mapState.tileLayerManager = null;
    }

    /**
     * Passing false installs null listeners and detaches both toggles; one ToggleSelectionListener
     * instance serves both the selection and the content visibility callbacks of arToggle.
     */
    public void setToggleListeners(boolean enable) {
        if (arToggle != null) {
            ToggleSelectionListener toggleSelectionListener = enable ? new ToggleSelectionListener
                    (arToggle) : null;
            arToggle.setOnSelectionChangedListener(toggleSelectionListener);
            arToggle.setOnMapContentVisibilityChangedListener(toggleSelectionListener);
        }

        if (listToggle != null) {
            TagSelectionListener tagSelectionListener = enable ? new TagSelectionListener() : null;
            listToggle.setOnSelectionChangedListener(tagSelectionListener);
        }
    }

    /**
     * Bounds from the mode take precedence; when the mode has none, the configuration's bounding
     * box and maximum box are used. A zoom limit missing from the mode is passed as -1.0f.
     */
    public final void applyModeBounds(MapType type, MapMode mode) {
        mapView.setMapMode(type);

        BoundingBox bounds = mode.getBoundingBox();
        if (bounds == null) bounds = mapSettings.getBoundingBox();
        mapView.setInitialBoundingBox(FcmExecutors.toGeoRect(bounds));

        BoundingBox maxBounds = mode.getBoundingBoxMax();
        if (maxBounds == null) maxBounds = mapSettings.getMaxBoundingBox();
        mapView.setMaxBoundingBox(FcmExecutors.toGeoRect(maxBounds));

        mapView.setMinZoomLevel(mode.getMinZoomlevel() != null ? mode.getMinZoomlevel() : -1.0f);
        mapView.setMaxZoomLevel(mode.getMaxZoomlevel() != null ? mode.getMaxZoomlevel() : -1.0f);
    }

    /**
     * Always passes false, so selecting the tile mode that is already loaded leaves its bounds
     * untouched.
     */
    public synchronized void selectMode(MapMode newMode) {
        setMode(newMode, false);
    }

    /**
     * Synchronized with selectMode on this manager, so mode changes from toggle callbacks run one
     * at a time. When skipAlreadySet is true and the new mode is the tile mode already loaded, its
     * bounds are applied again; when it is false they are not.
     */
    public synchronized void setMode(MapMode newMode, boolean skipAlreadySet) {
        // The previous mode is kept so that the end of this method can decide whether the map must
        // be shown again after leaving the list.
        MapMode oldMode = mapState.mapMode;
        mapState.mapMode = newMode;

        mapState.postEvent("mapmodechanged");
        mapViewModel.updateModeIndices(mapState.mapMode);

        if (modeListener != null) modeListener.onModeChanged(newMode);

        if (mapSettings.isScooterEnabled()) {
            mapState.refresh();
        }

        // Remove layers if the layer manager is still present but holds information
        // of another mode
        TileLayerManager manager = mapState.tileLayerManager;
        // Example: a manager for mode "a" and a new mode "b" cause the layers to be removed and
        // the field cleared. The local variable still refers to the old manager, so the tile
        // branch below sees a different id and builds a new one.
        if (manager != null && !manager.getMapId().equals(newMode.getId())) {
            manager.removeLayers();
            mapState.tileLayerManager = null;
        }

        // === handling of three system modes vs. all others ===
        if (newMode.getSystemModeMap() != null && newMode.getSystemModeMap()) {
            // mode: show normal map
            applyModeBounds(MapType.NORMAL, newMode);
        } else if (newMode.getSystemModeSatellite() != null && newMode.getSystemModeSatellite()) {
            // mode: show satellite map
            applyModeBounds(MapType.SATELLITE, newMode);
        } else if (newMode.getSystemModeList() != null && newMode.getSystemModeList()) {
            // mode: show list view
            if (sidebarNavigation != null) {
                // Without a sidebar navigation the list mode is recorded, but nothing is shown.
                sidebarNavigation.showList();
            }
        } else {
            // other mode, shown through a tile layer manager
            if (manager != null && manager.getMapId().equals(newMode.getId())) {
                // same mode as before
                // repeat setting of map view info
                if (skipAlreadySet) {
                    applyModeBounds(MapType.EMPTY, newMode);
                }
            } else {
                // a different tile layer mode than before
                applyModeBounds(MapType.EMPTY, newMode);

                // A callback is created only for modes with offline support, and its constructor
                // starts the archive download at once.
                OfflineMapListener callback = null;
                if (newMode.getOfflineSupport() != null) {
                    callback = new OfflineMapCallback(newMode);
                }
                // Keeping the manager in the shared settings lets the next mode change compare its
                // map id and remove its layers.
                mapState.tileLayerManager = new TileLayerManager(context, newMode, mapView, mapContent, callback);

                mapState.tileLayerManager.addLayers();
            }
        }

        // show the map again when switching from a list mode to a non-list mode
        if (oldMode != null) {
            // The map reappears only when the old mode was the list and the new mode explicitly
            // says it is not a list; a new mode whose list flag is null leaves the view as it is.
            if (Boolean.TRUE.equals(oldMode.getSystemModeList()) && newMode.getSystemModeList() != null && !newMode.getSystemModeList()) {
                if (sidebarNavigation != null)
                    sidebarNavigation.showMap();
            }
        }
    }

    /**
     * Handles the three-state toggle and ignores null, empty or multi-value selections.
     */
    public class ToggleSelectionListener
            implements MultiStateToggleButton.OnSelectionChangedListener,
            MultiStateToggleButton.OnMapContentVisibilityChangedListener {

        public final MultiStateToggleButton toggle;

        public ToggleSelectionListener(MultiStateToggleButton toggle) {

            this.toggle = toggle;
        }

        @Override
        public void onSelectionChanged(String... selection) {
            if (selection != null && selection.length == 1) {

                // AR posts the view model's AR event carrying this toggle. LIST acts only when a
                // current list mode exists and otherwise does nothing. MAP selects the view
                // model's available mode.
                if (selection[0].equals("AR")) {

                    MapViewModel viewModel = mapViewModel;
                    FcmExecutors.postEventNow(viewModel.arToggleEvent, toggle);

                } else if (selection[0].equals("LIST") && mapViewModel.getCurrentListMode() != null) {

                    selectMode(mapViewModel.getCurrentListMode());

                } else if (selection[0].equals("MAP")) {

                    selectMode(mapViewModel.getAvailableMode());

                }
            }
        }
    }

    /**
     * Maps a toggle tag to the tile-based mode whose id equals it.
     */
    public class TagSelectionListener implements MultiStateToggleButton.OnSelectionChangedListener {

        @Override
        public void onSelectionChanged(String... tags) {
            if (tags != null && tags.length == 1) {

                MapViewModel viewModel = mapViewModel;
                String tag = tags[0];

                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(tag, "tag");

                MapMode mode = null;
                // Linear search that stops at the first mode with a matching id; with no match no
                // mode change happens.
                Iterator<? extends MapMode> it = viewModel.getTileBasedModes().iterator();

                while (true) {
                    if (!it.hasNext()) break;
                    Object element = it.next();
                    if (Intrinsics.areEqual(((MapMode) element).getId(), tag)) {
                        mode = (MapMode) element;
                        break;
                    }
                }

                if (mode != null) selectMode(mode);
            }
        }
    }

    /**
     * Configuration for the offline archive updater; archiveFile is set only when the mode names a
     * non-empty base package, and then it lies in the app's external "tiles" directory.
     */
    public class OfflineDownloadInfo implements OfflineTileArchiveUpdater.UpdaterConfig {

        public final MapMode mode;
        public File archiveFile;

        public OfflineDownloadInfo(MapMode mode) {
            this.mode = mode;

            if (!TextUtils.isEmpty(mode.getOfflineSupport().getBasePackage())) {
                File tilesDir = context.getExternalFilesDir("tiles");
                archiveFile = new File(tilesDir, mode.getOfflineSupport().getBasePackage());
            }
        }

        @Override
        public boolean isAvailable() {
            // True only when a target file is known and not yet on disk, so an archive already
            // present, or a mode without a base package, reports unavailable.
            return archiveFile != null && !archiveFile.exists();
        }

        @Override
        public String getArchiveName() {
            return mode.getOfflineSupport().getBasePackage();
        }

        @Override
        public String getExportName() {
            return null;
        }

        @Override
        public String getDownloadUrl() {
            return null;
        }

        @Override
        public int getTotalBytes() {
            return -1;
        }
    }

    public class OfflineMapCallback implements OfflineMapListener {

        public final MapMode mode;

        /**
         * Constructing this callback has side effects: the download starts immediately, and the
         * mode's offline support is stored in the shared cache under the mode id, replacing any
         * earlier entry for that id.
         */
        public OfflineMapCallback(MapMode mode) {
            this.mode = mode;

            // start download
            OfflineTileArchiveUpdater updater =
                    new OfflineTileArchiveUpdater(context, null, new OfflineDownloadInfo(mode));
            updater.start();

            // offline support information is cached in OfflineSupportCache
            OfflineSupportCache cache = OfflineSupportCache.getInstance();
            String id = mode.getId();
            OfflineSupport offlineSupport = mode.getOfflineSupport();
            cache.offlineSupports.put(id, offlineSupport);
        }

    }

    /**
     * Receives the new mode from setMode after the view model is updated and before layers or
     * bounds are switched.
     */
    public interface ModeChangeListener {
        public void onModeChanged(MapMode mode);
    }

}
