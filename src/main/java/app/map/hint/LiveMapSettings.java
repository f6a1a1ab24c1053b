/*
 * Holds the settings of one live map, identified by a string key: position mode, network layer
 * flag, product list, visibility and two tri-state toggles. It can write settings to preferences.
 * The constructor picks the default position mode from the modes the live map declares.
 * saveSettings works only through its listener, which it casts to LiveMapController. If that
 * controller's live map data allows persisting, it writes the controller's own settings object
 * under "livemapsettings_" plus that object's key. It then adds or removes the controller's
 * network tile layer to match the networkLayer flag. Values are stored as strings: enum ordinals,
 * a boolean, and a "|"-joined list of enabled product ids.
 */
package app.map.hint;

import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;

import app.core.base.kotlin.text.StringExtensionsKt;
import f.a.i.mapoverlay.LiveMapController;
import app.map.model.HaitiTileProvider;
import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Class for saving and managing LiveMap settings for each livemap separately.
 *
 */
public class LiveMapSettings {
    /**
     * Becomes part of the preference name, so settings with the same key share stored values.
     */
    public final String key;
    /**
     * CALC remains the mode when the live map lists no recognised mode.
     */
    public TalnolorDataTypes.ZugPosMode zugPosMode = TalnolorDataTypes.ZugPosMode.CALC;
    public boolean networkLayer = true;
    public List<LiveMapProduct> products;
    /**
     * Boxed, so it can also be null. saveSettings does not store it.
     */
    public Boolean visible;

    public LineNumberState lineNumberState = LineNumberState.NotAvailable;
    public TrinasWithoutRtState trinasState = TrinasWithoutRtState.NotAvailable;

    public final LiveMap liveMap;
    public final MapConfiguration mapConfig;
    public LiveMapSettingsListener listener;

    public LiveMapSettings(String key, LiveMap liveMap, MapConfiguration mapConfig) {
        this.key = key;
        this.liveMap = liveMap;

        // getZugPosModes reads liveMap, which is why liveMap is assigned before this call. The
        // first recognised mode wins. For example, [" REPORT_ONLY ", "CALC"] yields REPORT_ONLY.
        TalnolorDataTypes.ZugPosMode[] zugPosModes = getZugPosModes();
        if (zugPosModes != null && zugPosModes.length > 0) {
            this.zugPosMode = zugPosModes[0];
        }
        this.mapConfig = mapConfig;
    }

    /**
     * Trims each configured string and maps exact, case-sensitive names to modes, keeping their
     * order. Unknown names are skipped. A null liveMap or mode list gives an empty array, never
     * null.
     */
    public TalnolorDataTypes.ZugPosMode[] getZugPosModes() {
        List<String> zugposModes = liveMap != null ? liveMap.getZugposModes() : null;

        List<TalnolorDataTypes.ZugPosMode> types = new LinkedList<>();
        if (zugposModes != null) {
            for (String s : zugposModes) {
                s = s.trim();
                if ("CALC".equals(s)) {
                    types.add(TalnolorDataTypes.ZugPosMode.CALC);
                } else if ("CALC_FOR_REPORT_START".equals(s)) {
                    types.add(TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT_START);
                } else if ("REPORT_ONLY".equals(s)) {
                    types.add(TalnolorDataTypes.ZugPosMode.REPORT_ONLY);
                } else if ("CALC_REPORT".equals(s)) {
                    types.add(TalnolorDataTypes.ZugPosMode.CALC_REPORT);
                } else if ("CALC_ONLY".equals(s)) {
                    types.add(TalnolorDataTypes.ZugPosMode.CALC_ONLY);
                } else if ("CALC_FOR_REPORT".equals(s)) {
                    types.add(TalnolorDataTypes.ZugPosMode.CALC_FOR_REPORT);
                } else if ("REPORT_ONLY_WITH_STOPS".equals(s)) {
                    types.add(TalnolorDataTypes.ZugPosMode.REPORT_ONLY_WITH_STOPS);
                }
            }
        }

        return types.toArray(new TalnolorDataTypes.ZugPosMode[types.size()]);
    }

    /**
     * Stores the listener's settings in preferences if enabled.
     * Shows or hides the network layer overlay.
     */
    public void saveSettings() {
        if (listener != null) {
            // Any listener that is not a LiveMapController makes this cast throw
            // ClassCastException.
            LiveMapController processor = (LiveMapController) listener;
            if (processor.liveMapData.isSettingsPersistable()) {
                LiveMapSettings settings = processor.settings;
                // Sits outside the try block, so a null settings object throws
                // NullPointerException to the caller.
                Objects.requireNonNull(settings);
                try {
                    // For a key of "main", the preference set is "livemapsettings_main".
                    KeyValueStore mapPref = FcmExecutors.getMapPreferences(settings.mapConfig, "livemapsettings_" + settings.key);

                    // Stored as an ordinal, so reordering the enum constants changes what saved
                    // values mean when read back.
                    String value = "" + settings.zugPosMode.ordinal();
                    ((PreferenceStorage) mapPref).preferences.edit().putString("zugposmode", value).apply();

                    value = "" + settings.networkLayer;
                    ((PreferenceStorage) mapPref).preferences.edit().putString("networklayer", value).apply();

                    // Keeps only enabled products with a non-empty id. Enabled "3", disabled "5"
                    // and enabled "" give just ["3"].
                    List<String> enabledProducts = new LinkedList<String>();
                    if (settings.products != null) {
                        for (LiveMapProduct product : settings.products) {
                            if (product.getEnabled()) {
                                String id = product.getId();
                                if (!TextUtils.isEmpty(id)) {
                                    enabledProducts.add(id);
                                }
                            }
                        }
                    }

                    // Ids "3" and "7" are stored as "3|7".
                    value = "" + StringExtensionsKt.joinStrings(enabledProducts.toArray(new String[0]), "|");
                    ((PreferenceStorage) mapPref).preferences.edit().putString("productbits", value).apply();

                    // Both tri-state toggles are stored by ordinal, just like the position mode.
                    value = "" + settings.lineNumberState.ordinal();
                    ((PreferenceStorage) mapPref).preferences.edit().putString("linenumber", value).apply();

                    value = "" + settings.trinasState.ordinal();
                    ((PreferenceStorage) mapPref).preferences.edit().putString("trinaswithoutrt", value).apply();
                } catch (Exception e) {
                    /* do nothing; only session settings */
                }
            }

            // Runs even when persisting is not allowed, so the layer always follows the current
            // networkLayer flag.
            final HaitiTileProvider locationLayer = processor.locationLayer;
            if (locationLayer != null) {
                if (processor.settings.networkLayer) {
                    locationLayer.enabled = true;
                    processor.mapView.addLayer(locationLayer);
                } else {
                    locationLayer.enabled = false;
                    processor.mapView.removeLayer(locationLayer);
                }
            }
        }
    }

    /**
     * Defines possible states for trinas-line-numbers.
     *
     */
    public enum LineNumberState {
        /**
         * LineNumber is not supported.
         */
        NotAvailable,
        /**
         * LineNumber is supported and activated.
         */
        Activated,
        /**
         * LineNumber is supported but disabled.
         */
        Deactivated
    }

    /**
     * Defines possible states for trinas-trains-without-realtime.
     *
     */
    public enum TrinasWithoutRtState {
        /**
         * TrainsWithoutRealtime are not supported.
         */
        NotAvailable,
        /**
         * TrainsWithoutRealtime are supported and activated.
         */
        Activated,
        /**
         * TrainsWithoutRealtime are supported, but disabled.
         */
        Deactivated
    }

    /**
     * Interface to notify changes in livemap settings.
     */
    public interface LiveMapSettingsListener {
    }
}
