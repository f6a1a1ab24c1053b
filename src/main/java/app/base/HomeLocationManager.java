/*
 * Process-wide holder of user settings read from named key-value stores: theme mode, tracking and
 * crash reporting flags, offline mode and the saved home location. The home is kept in the
 * "HomeInfo" store as a name plus a history type and is resolved against the location history, so
 * getHomeLocation returns a location only while history knows it. The constructor reads
 * MainConfig.instance, so that must be set up before the first getInstance call.
 */
package app.base;

import android.content.Context;

import app.model2.history.HistoryItem;
import app.model2.history.HistoryList;
import app.model2.history.HistoryManager;
import app.storage.KeyValueStore;
import app.core.sync.HomeSync;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

public class HomeLocationManager {
    /**
     * Created by the first getInstance call and reused by every later call.
     */
    public static HomeLocationManager instance = null;
    public final KeyValueStore homeInfoStore;
    public final KeyValueStore offlineModeStore;
    public final KeyValueStore settingsStore;
    /** The settings store, under the names other code reads it by. */
    public final KeyValueStore settings;
    /**
     * This field and storage below refer to the same object as settingsStore.
     */
    public final KeyValueStore store;
    public final KeyValueStore storage;
    public TalnolorDataTypes.ConnectionSortType sortType;
    public String sortLabel;
    public boolean persistSortMode;
    public boolean persistSelectedGroup;

    public HomeLocationManager() {
        this.homeInfoStore = AppUiKt.getStorage("HomeInfo");
        this.offlineModeStore = AppUiKt.getStorage("rmsonoffmode");
        this.settingsStore = AppUiKt.getStorage("AppSettings");
        this.settings = this.settingsStore;
        this.store = this.settingsStore;
        this.storage = this.settingsStore;
        // Both persistence flags are read once here, so a config change after construction does
        // not reach an existing instance.
        this.persistSortMode = MainConfig.instance.getBooleanOption("OVERVIEW_PERSIST_SORT_MODE", true);
        this.persistSelectedGroup = MainConfig.instance.getBooleanOption("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false);
    }

    public static HomeLocationManager getInstance() {
        if (instance == null) {
            instance = new HomeLocationManager();
        }
        return instance;
    }

    /**
     * The stored theme id is used only when THEME_MODE_AVAILABLE is on; otherwise the resource
     * default is returned and storage is left alone. An unknown stored id is replaced by the
     * default and written back, so the next call finds a valid id. The result is null if even the
     * default id matches no ThemeMode.
     */
    public ThemeMode getThemeMode(Context context) {
        String str = this.settingsStore.get("theme");
        KeyValueStore settings = this.settingsStore;
        if (str != null && MainConfig.instance.getBooleanOption("THEME_MODE_AVAILABLE", false)) {
            ThemeMode findThemeMode = findThemeMode(str);
            if (findThemeMode == null) {
                findThemeMode = findThemeMode(context.getResources().getString(R.string.haf_default_theme_id));
                settings.put("theme", findThemeMode.toString());
            }
            return findThemeMode;
        }
        return findThemeMode(context.getResources().getString(R.string.haf_default_theme_id));
    }

    public ThemeMode getMode(Context context) {
        return getThemeMode(context);
    }

    /**
     * Rebuilds the location from its stored name and type, then looks it up in the location
     * history. Returns null when history has no matching entry, even if a name is stored.
     */
    public Location getHomeLocation() {
        Location location = new Location(this.homeInfoStore.get("home"));
        int type = 0;
        if (!this.homeInfoStore.contains("homeType")) {
            // Find the first history type (1 to 4) under which the stored home location is known
            Location candidate = new Location(this.homeInfoStore.get("home"));
            HistoryList<Location> history = HistoryManager.getLocationHistory();
            candidate.setType(1);
            int foundType = 1;
            if (history.find(candidate) == null) {
                candidate.setType(2);
                foundType = 2;
                if (history.find(candidate) == null) {
                    candidate.setType(3);
                    foundType = 3;
                    if (history.find(candidate) == null) {
                        candidate.setType(4);
                        foundType = 4;
                        if (history.find(candidate) == null) {
                            foundType = 0;
                        }
                    }
                }
            }
            // The type that was found, or 0 when every probe missed, is stored. This search
            // therefore runs only once per stored home.
            this.homeInfoStore.put("homeType", String.valueOf(foundType));
            type = foundType;
        } else {
            // A non-numeric stored type leaves type at 0 instead of throwing.
            try {
                type = Integer.parseInt(this.homeInfoStore.get("homeType"));
            } catch (Exception unused) {
            }
        }
        location.setType(type);
        HistoryItem<Location> item = HistoryManager.getLocationHistory().find(location);
        if (item != null) {
            return item.getData();
        }
        return null;
    }

    /**
     * Only the exact string "true" enables it; a missing or any other value means disabled.
     */
    public boolean isCrashlyticsEnabled() {
        return "true".equals(this.settingsStore.get("crashlytics"));
    }

    /**
     * A fixed OFFLINE or ONLINE search method decides on its own. For any other method, the stored
     * switch must be "1" and the offline data must be usable.
     */
    public boolean isOfflineMode() {
        MainConfig mainConfig = MainConfig.instance;
        if (mainConfig.getSearchMethod() == MainConfig.SearchMethod.OFFLINE) {
            return true;
        }
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.ONLINE) {
            return false;
        }
        String mode = this.offlineModeStore.get("rmsonoffmode");
        if (mode == null || !mode.equals("1") || !MainConfig.instance.isOfflineDataUsable()) {
            return false;
        }
        return true;
    }

    /**
     * An unset value falls back to the TRACKING_ENABLED_DEFAULT option, true if absent; any stored
     * value other than "1" means off.
     */
    public boolean isTrackingEnabled() {
        String tracking = this.settingsStore.get("tracking");
        if (tracking == null) {
            return MainConfig.instance.getBooleanOption("TRACKING_ENABLED_DEFAULT", true);
        }
        return "1".equals(tracking);
    }

    /**
     * Null removes both keys and, when home sync is on, clears the synced home. Otherwise the name
     * and type are stored and synced.
     */
    public void setHomeLocation(Location location) {
        HistoryManager.updateHomeLocation(location);
        if (location == null) {
            this.homeInfoStore.remove("home");
            this.homeInfoStore.remove("homeType");
            if (AppUtils.isHomeSyncEnabled()) {
                HomeSync.instance.clear(null);
            }
        } else {
            this.homeInfoStore.put("home", location.getName());
            this.homeInfoStore.put("homeType", String.valueOf(location.getType()));
            if (AppUtils.isHomeSyncEnabled()) {
                HomeSync.instance.save(location, null);
            }
        }
    }

    /**
     * Case-sensitive match on the constant name; a null or unknown id gives null.
     */
    public final ThemeMode findThemeMode(String str) {
        for (ThemeMode themeMode : ThemeMode.values()) {
            if (themeMode.toString().equals(str)) {
                return themeMode;
            }
        }
        return null;
    }

    public enum ThemeMode {
        LIGHT,
        DARK,
        SYSTEM
    }
}
