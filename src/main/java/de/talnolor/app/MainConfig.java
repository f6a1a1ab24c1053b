/*
 * Wraps a ConfigSource as the app's main configuration and turns its raw string, int and boolean
 * entries into typed answers such as booleans, enum modes, counts and bit tests. The constructor
 * publishes the newest object through several static fields, which getInstance and other code
 * read, so those fields are null until one has been built. Most enum getters switch on the stored
 * string and map an absent or unknown value to a fixed default. getNavigationMode throws instead,
 * and the valueOf-based getters log and fall back. Many later methods only forward to earlier ones
 * under further names, so changing an underlying getter changes each alias with it.
 */
package de.talnolor.app;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import de.talnolor.proguard.Keep;
import de.talnolor.proguard.KeepFields;

import app.base.RequestOptionsStore;
import app.core.base.config.ConfigSource;
import app.search.support.ConnectionProductsFilter;
import app.request.connection.ConnectionProduct;
import app.core.model.request.stationboard.StationBoardContext;
import app.util.AppUtils;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;

public class MainConfig extends RequestOptionsStore {

    /**
     * Assigned by the constructor and returned by getInstance, so it holds the last MainConfig
     * built and is null before the first.
     */
    public static MainConfig instance;
    /** The same object, under the name other code reads it by. */
    public static MainConfig INSTANCE;
    /**
     * Further static names for the same object, all assigned in the constructor together with
     * instance.
     */
    public static MainConfig Settings2;
    public static MainConfig config;
    public static MainConfig current;
    public static MainConfig mainConfig;

    /** The config values under the names other code reads them by. */
    public final MainConfig options;
    /**
     * This field and values both hold the ConfigSource passed to the constructor.
     */
    public final ConfigSource settings;
    public final ConfigSource values;
    /**
     * Refers back to this object, as options does.
     */
    public final MainConfig remoteConfig;

    public enum SubscriptionInfoMode {
        POSITIVE, NEGATIVE
    }

    public enum NavigationMode {
        OFF, BACKGROUND
    }

    @KeepFields
    public enum RequestInitCurrentPosMode {
        OFF, APP_START, ON_DEMAND
    }

    public enum SearchMethod {
        ONLINE, OFFLINE, HYBRID
    }

    public enum DelayedTimeFormat {
        SCHEDULED_DELAY, SCHEDULED_REAL, REAL_ICON
    }

    public enum ConnectionGroupMode {
        UNGROUPED, EXPANDABLE_GROUPS, TABBED_GROUPS
    }

    public enum ColorMode {
        SINGLECOLOR, MULTICOLOR
    }

    public enum JourneyPushMode {
        NORMAL, ALL
    }

    public enum ConnectionRequestDropDown {
        UNDER, ABOVE, DISABLE
    }

    public enum RalneVikBarPosition {
        UNDER, ABOVE, INVISIBLE
    }

    public enum SearchTrigger {
        MANUAL_ONLY, LOCATION_INPUT, ANY_INPUT
    }

    /**
     * layout of tariff screen
     */
    @Keep
    public enum TariffLayoutMode {
        DEFAULT, SIMPLE
    }

    /**
     * refresh mode of tariff screen
     */
    @KeepFields
    public enum TariffRefreshMode {
        OFF, CON_DETAILS, TARIFF_SCREEN
    }

    @Keep
    public enum TariffListMode {
        OFF, UNGROUPED, GROUPED, EXPANDABLE, AUTO_EXPAND_FIRST
    }

    public enum SectionDisplayMode {
        GONE, BAR, LIST
    }

    public enum OnHistoryItemSelected {
        SEARCH_KEEP_TIME, SEARCH, FILL
    }

    /**
     * Hands the store to super first, then points every static alias and the instance fields at
     * this object; building a second MainConfig repoints the statics at it.
     */
    public MainConfig(ConfigSource configStore) {
        super(configStore);
        this.instance = this;
        INSTANCE = this;
        Settings2 = this;
        config = this;
        current = this;
        mainConfig = this;
        this.options = this;
        this.settings = configStore;
        this.values = configStore;
        this.remoteConfig = this;
    }

    /**
     * Returns null until a MainConfig has been constructed.
     */
    public static MainConfig getInstance() {
        return instance;
    }

    public boolean isOverviewShowFirstTrainTimes() {
        return getBooleanOption("OVERVIEW_SHOW_FIRST_TRAIN_TIMES", false);
    }

    public boolean isDeviationSectionFromAttributes() {
        return getBooleanOption("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false);
    }

    public boolean isAnabShowDepArrTabs() {
        return getBooleanOption("ANAB_SHOW_DEP_ARR_TABS", true);
    }

    public boolean isHybridRefreshOrButton() {
        // REFRESH_MODE is one string shared with isPullToRefreshOrHybrid: HYBRID_REFRESH makes
        // both true, BUTTON_REFRESH_ONLY only this one, PULL_TO_REFRESH_ONLY only the other, and
        // an absent or other value neither.
        return switch (configStore.getString("REFRESH_MODE", "")) {
            case "HYBRID_REFRESH", "BUTTON_REFRESH_ONLY" -> true;
            default -> false;
        };
    }

    public boolean isPullToRefreshOrHybrid() {
        return switch (configStore.getString("REFRESH_MODE", "")) {
            case "PULL_TO_REFRESH_ONLY", "HYBRID_REFRESH" -> true;
            default -> false;
        };
    }

    public boolean isPassengerFeedbackEnabled() {
        return getBooleanOption("ENABLE_PASSENGER_FEEDBACK", false);
    }

    public boolean isLocationInfoShowFeederAndFetcher() {
        return getBooleanOption("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false);
    }

    public boolean refreshOfflineData() {
        isOfflineDataUsable();
        return false;
    }

    /**
     * Substring test on the raw STATION_TABLE_TABS string, so a name counts when it occurs
     * anywhere within it.
     */
    public final boolean hasStationTableTab(String name) {
        return configStore.getString("STATION_TABLE_TABS", "").contains(name);
    }

    public ConnectionGroupMode getConnectionGroupMode() {
        // Absent or unknown values give UNGROUPED.
        return switch (configStore.getString("CONNECTION_GROUP_MODE", "")) {
            case "EXPANDABLE_GROUPS" -> ConnectionGroupMode.EXPANDABLE_GROUPS;
            case "TABBED_GROUPS" -> ConnectionGroupMode.TABBED_GROUPS;
            default -> ConnectionGroupMode.UNGROUPED;
        };
    }

    public OnHistoryItemSelected getOnHistoryItemSelected() {
        // Absent and unknown values alike fall back to SEARCH_KEEP_TIME.
        return switch (configStore.getString("ON_HISTORY_ITEM_SELECTED", "SEARCH_KEEP_TIME")) {
            case "SEARCH" -> OnHistoryItemSelected.SEARCH;
            case "FILL" -> OnHistoryItemSelected.FILL;
            default -> OnHistoryItemSelected.SEARCH_KEEP_TIME;
        };
    }

    public boolean isRequestOptionsResetEnabled() {
        return getBooleanOption("ENABLE_REQUEST_OPTIONS_RESET", true);
    }

    /**
     * ENABLE_PUSH is read as a bit set; the result is true if any bit of mask is set there.
     * Example: ENABLE_PUSH 6 with mask 2 gives 6 & 2 = 2, true; with mask 1 it gives 0, false.
     */
    public boolean hasPushFlags(int mask) {
        int flags = configStore.getInt("ENABLE_PUSH", 0);
        return (flags & mask) != 0;
    }

    public boolean isPushEnabled() {
        // True for any nonzero ENABLE_PUSH value, whichever bits it has, or when line push alone
        // is on.
        return configStore.getInt("ENABLE_PUSH", 0) != 0 || isLinePushEnabled();
    }

    public boolean hasPushFlag2() {
        return hasPushFlags(2);
    }

    public SubscriptionInfoMode getConsectionSubscriptionInfoMode() {
        // Only the exact string POSITIVE gives POSITIVE; everything else, an absent key included,
        // gives NEGATIVE.
        return switch (configStore.getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "")) {
            case "POSITIVE" -> SubscriptionInfoMode.POSITIVE;
            default -> SubscriptionInfoMode.NEGATIVE;
        };
    }

    public boolean shouldSendJourneyPush(JourneyPushMode requestedMode) {
        // JOURNEY_PUSH_MODE 1 allows NORMAL and 2 allows ALL, each only while bit 4 of ENABLE_PUSH
        // is set; 0 or any other number never allows a push. Example: ENABLE_PUSH 5, mode 2 and
        // ALL requested give 5 & 4 = 4 and a match, so true.
        int configValue = configStore.getInt("JOURNEY_PUSH_MODE", 0);
        return hasPushFlags(4) && (
                configValue == 1 && requestedMode == JourneyPushMode.NORMAL
                        || configValue == 2 && requestedMode == JourneyPushMode.ALL
        );
    }

    public boolean isRealgraphEnabled() {
        return getBooleanOption("USE_REALGRAPH", false);
    }

    public boolean isLinePushEnabled() {
        return getBooleanOption("ENABLE_LINE_PUSH", false);
    }

    public boolean isPushIntervalOverviewButtons() {
        return getBooleanOption("PUSH_INTERVAL_OVERVIEW_SHOW_BUTTONS", false);
    }

    public boolean isPushShowEmptyGroups() {
        return getBooleanOption("PUSH_SHOW_EMPTY_GROUPS", true);
    }

    public boolean isPushChannelManagementEnabled() {
        return getBooleanOption("PUSH_ENABLE_CHANNEL_MANAGEMENT", false);
    }

    public boolean isPushWithoutChannels() {
        // Inverted: true only when PUSH_ACTIVATE_NO_CHANNELS reads false; with its default of true
        // the result is false.
        return !getBooleanOption("PUSH_ACTIVATE_NO_CHANNELS", true);
    }

    public int getPushMaxIntervalMinutes() {
        // Falls back to 120 minutes when the key is absent.
        return configStore.getInt("PUSH_MAX_INTERVALL_MINUTES", 120);
    }

    public boolean isPushAlternativesUseSot() {
        return getBooleanOption("PUSH_ALTERNATIVES_USE_SOT", false);
    }

    public boolean isPushHciEnabled() {
        return getBooleanOption("PUSH_ENABLE_HCI", false);
    }

    public boolean isPushHideSingleOptions() {
        return getBooleanOption("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false);
    }

    public boolean isHideStopsWithNoTimes() {
        return getBooleanOption("HIDE_STOPS_WITH_NO_TIMES", false);
    }

    public boolean isAnabOptDirectionOnly() {
        return getBooleanOption("ANAB_OPT_DIRECTION_ONLY", false);
    }

    public boolean isUseOfflineStationsOnly() {
        return getBooleanOption("USE_OFFLINE_STATIONS_ONLY", false);
    }

    public boolean isStationTableRequestOptionsDisabled() {
        return getBooleanOption("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false);
    }

    public boolean isConnOptionsProfilesEnabled() {
        return getBooleanOption("CONN_OPTIONS_PROFILES", false);
    }

    public boolean is12HoursTime() {
        return getBooleanOption("12_HOURS_TIME", false);
    }

    public boolean shouldShowProductsDescription(ConnectionProductsFilter productsFilter) {
        // Picks the key by the filter's runtime type. Connection products and station-board
        // contexts each have their own option, and any other filter type, or null, gets false.
        if (productsFilter instanceof ConnectionProduct) {
            return getBooleanOption("ALWAYS_SHOW_CONNECTION_PRODUCTS_DESCRIPTION", false);
        } else if (productsFilter instanceof StationBoardContext) {
            return getBooleanOption("ALWAYS_SHOW_STATIONTABLE_PRODUCTS_DESCRIPTION", false);
        }
        return false;
    }

    public boolean isRequestShowOptionDescription() {
        return getBooleanOption("REQUEST_SHOW_OPTION_DESCRIPTION", false);
    }

    public NavigationMode getNavigationMode() {
        // A global switch in AppUtils overrides the config and forces OFF before the value is even
        // read.
        if (AppUtils.navigationDisabled) {
            return NavigationMode.OFF;
        }
        return switch (configStore.getString("NAVIGATION_MODE", "OFF")) {
            case "OFF" -> NavigationMode.OFF;
            case "BACKGROUND" -> NavigationMode.BACKGROUND;
            // Unlike the other switch-based getters, an unknown value throws here instead of
            // falling back, so a bad config fails on first use. The message reads the value again
            // with a null default.
            default -> throw new RuntimeException("Illegal config value for NAVIGATION_ENABLED: " + configStore.getString("NAVIGATION_MODE", null));
        };
    }

    public boolean isNavigationInBackground() {
        return getNavigationMode() == NavigationMode.BACKGROUND;
    }

    public RequestInitCurrentPosMode getRequestInitCurrentPosMode() {
        try {
            // valueOf needs the exact constant name, case included; any value it rejects is logged
            // and treated as OFF.
            return RequestInitCurrentPosMode.valueOf(configStore.getString("REQUEST_INIT_CURRENT_POS_AS_START", "OFF"));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for REQUEST_INIT_CURRENT_POS_AS_START", e);
            return RequestInitCurrentPosMode.OFF;
        }
    }

    public boolean isBringMeHomeAvailable() {
        // All of these must hold: RalneVik off, a base query URL or server URL present, and both
        // availability options, which default to true.
        return !isRalneVikEnabled() &&
                (hasBaseQueryUrl() || hasTalnolorServerUrl()) && getBooleanOption("GIS_AVAIL", true) &&
                getBooleanOption("BRING_ME_HOME_AVAIL", true);
    }

    public boolean isHciEnabled() {
        return getBooleanOption("HCI_ENABLED", false);
    }

    public boolean hasTalnolorServerUrl() {
        // Reads the raw values map, so the key's mere presence counts whatever its value; HCI
        // being enabled counts as well.
        return configStore.values.containsKey("URL_TALNOLOR_SERVER") || isHciEnabled();
    }

    public boolean hasBaseQueryUrl() {
        // An absent key falls to the default, so it counts as no URL just like an empty value.
        return !"".equals(configStore.getString("BASE_QUERYP2W", ""));
    }

    public boolean isDbMtFeatured() {
        return getBooleanOption("DB_MT_FEATURED", false);
    }

    public boolean isDetailsSwipeHeaderScroll() {
        return getBooleanOption("DETAILS_SWIPE_HEADER_SCROLL", false);
    }

    public boolean isDetailsSwipeHeader() {
        return getBooleanOption("DETAILS_SWIPE_HEADER", false);
    }

    public boolean isStationTableCallPrevented() {
        return getBooleanOption("PREVENT_STATIONTABLE_CALL", false);
    }

    public boolean isTripSearchCallPrevented() {
        return getBooleanOption("PREVENT_TRIPSEARCH_CALL", false);
    }

    /**
     * get the search method configuration
     *
     * @return search method
     */
    public SearchMethod getSearchMethod() {
        // Unknown values fall back to ONLINE, which also makes isOfflineDataUsable false.
        return switch (configStore.getString("SEARCH_METHOD", "ONLINE")) {
            case "OFFLINE" -> SearchMethod.OFFLINE;
            case "HYBRID" -> SearchMethod.HYBRID;
            default -> SearchMethod.ONLINE;
        };
    }

    public boolean isConnectionWalkInfosDisabled() {
        return getBooleanOption("DISABLE_CONNECTION_WALK_INFOS", false);
    }

    public DelayedTimeFormat getDelayedTimeFormat() {
        return switch (configStore.getString("DELAYED_TIME_FORMAT", "SCHEDULED_DELAY")) {
            case "SCHEDULED_REAL" -> DelayedTimeFormat.SCHEDULED_REAL;
            case "REAL_ICON" -> DelayedTimeFormat.REAL_ICON;
            default -> DelayedTimeFormat.SCHEDULED_DELAY;
        };
    }

    public ConnectionRequestDropDown getConnectionRequestDropDown() {
        return switch (configStore.getString("CONNECTION_REQUEST_DROP_DOWN", "DISABLE")) {
            case "ABOVE" -> ConnectionRequestDropDown.ABOVE;
            case "UNDER" -> ConnectionRequestDropDown.UNDER;
            default -> ConnectionRequestDropDown.DISABLE;
        };
    }

    public boolean isHomeScreenEditable() {
        return getBooleanOption("HOME_SCREEN_EDITABLE", true);
    }

    public boolean isMultiStationTableEnabled() {
        return getBooleanOption("MULTI_STATIONTABLE_ENABLED", false);
    }

    /**
     * Get the configured search trigger type
     *
     * @return search trigger type
     */
    public SearchTrigger getSearchTrigger() {
        // Reads with MANUAL_ONLY as the default and leaves the mapping to parseSearchTrigger.
        return parseSearchTrigger(configStore.getString("SEARCH_TRIGGER", "MANUAL_ONLY"));
    }

    /**
     * Parses a search trigger type from its config value
     *
     * @param searchTrigger config value
     * @return search trigger
     */
    public SearchTrigger parseSearchTrigger(String searchTrigger) {
        // Also callable with values not taken from the store; a switch on a null string throws
        // NullPointerException, and unknown text gives MANUAL_ONLY.
        return switch (searchTrigger) {
            case "LOCATION_INPUT" -> SearchTrigger.LOCATION_INPUT;
            case "ANY_INPUT" -> SearchTrigger.ANY_INPUT;
            default -> SearchTrigger.MANUAL_ONLY;
        };
    }

    public boolean isOfflineDataUsable() {
        // Needs both USE_OFFLINE_DATA and a SEARCH_METHOD of OFFLINE or HYBRID; with the ONLINE
        // default the result is false whatever the flag says.
        return getBooleanOption("USE_OFFLINE_DATA", false) && getSearchMethod() != SearchMethod.ONLINE;
    }

    public boolean isCombinedConnDepartureEnabled() {
        return getBooleanOption("COMBINED_CONN_DEPARTURE_ENABLED", false);
    }

    public boolean isUseMapFlyout() {
        return getBooleanOption("USE_MAP_FLYOUT", false);
    }

    public boolean isConsectionSubscriptionEnabled() {
        return getBooleanOption("ENABLE_CONSECTION_SUBSCRIPTION", false);
    }

    public boolean isRalneVikEnabled() {
        return getBooleanOption("RALNEVIK_ENABLED", false);
    }

    public boolean isDetailsRemindersEnabled() {
        return getBooleanOption("DETAILS_REMINDERS_ENABLED", false);
    }

    public RalneVikBarPosition getRalneVikBarPosition() {
        return switch (configStore.getString("RALNEVIK_BAR_POSITION", "INVISIBLE")) {
            case "ABOVE" -> RalneVikBarPosition.ABOVE;
            case "UNDER" -> RalneVikBarPosition.UNDER;
            default -> RalneVikBarPosition.INVISIBLE;
        };
    }

    /**
     * Controls the maximum amount of vias
     */
    @Override
    public int getMaxVias() {
        // Falls back to 2 when MAX_VIAS is absent.
        return configStore.getInt("MAX_VIAS", 2);
    }

    /**
     * Controls the maximum amount of anti-vias
     */
    @Override
    public int getMaxAntiVias() {
        // Default 0, so no anti-vias unless configured.
        return configStore.getInt("MAX_ANTI_VIAS", 0);
    }

    /**
     * Controls the layout of the tariff screen
     */
    public TariffLayoutMode getTariffLayoutMode() {
        try {
            // Same valueOf rule as the other enum getters: exact names only, otherwise logged and
            // DEFAULT.
            return TariffLayoutMode.valueOf(configStore.getString("TARIFF_LAYOUT_MODE", "DEFAULT"));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for TARIFF_LAYOUT_MODE", e);
            return TariffLayoutMode.DEFAULT;
        }
    }

    /**
     * Controls the refresh mode of the tariff screen
     */
    public TariffRefreshMode getTariffRefreshMode() {
        try {
            // If the store returns the null default, valueOf throws NullPointerException, which
            // the catch also turns into OFF with a log entry.
            return TariffRefreshMode.valueOf(configStore.getString("TARIFF_REFRESH_MODE", null));
        } catch (Exception e) {
            Log.e("Config", "Illegal value for TARIFF_REFRESH_MODE", e);
            return TariffRefreshMode.OFF;
        }
    }

    public final TariffListMode getTariffListMode(String prefSlug, TariffListMode defaultValue) {
        try {
            // Null means not configured and returns defaultValue without logging; only a present
            // but unknown name is logged. The caller chooses both the key and the default.
            String value = configStore.getString(prefSlug, null);
            return value != null ? TariffListMode.valueOf(value) : defaultValue;
        } catch (IllegalArgumentException e) {
            Log.e("Config", "Illegal value for " + prefSlug, e);
            return defaultValue;
        }
    }

    // The following are the names other code calls config values by.

    public boolean booleanOf(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public boolean getBooleanFlag(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public boolean getBooleanSetting(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getStringOption(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public int getIntOption(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public String getOption(String key) {
        return getStringOption(key);
    }

    public String get(String key) {
        return getString(key, null);
    }

    public boolean has(String key) {
        return hasOption(key);
    }

    /**
     * Same substring test as hasStationTableTab.
     */
    public boolean isEnabled(String stationTableTab) {
        return hasStationTableTab(stationTableTab);
    }

    /**
     * Takes a bit mask for ENABLE_PUSH, as hasPushFlags does.
     */
    public boolean isFlagSet(int pushFlag) {
        return hasPushFlags(pushFlag);
    }

    public boolean isOptionEnabled(int pushFlag) {
        return hasPushFlags(pushFlag);
    }

    public boolean isCommuterPushEnabled() {
        // Tests bit 2 of ENABLE_PUSH.
        return hasPushFlag2();
    }

    public boolean isOptionsUpdateImmediately() {
        return getBoolean("OPTIONS_UPDATE_IMMEDIATELY", false);
    }

    public boolean isPullToRefreshEnabled() {
        return isPullToRefreshOrHybrid();
    }

    public boolean getIsDeviationSectionFromAttributes() {
        return isDeviationSectionFromAttributes();
    }

    public boolean showsDeviationAttributes() {
        return isDeviationSectionFromAttributes();
    }

    public boolean is24HoursTime() {
        // Inverse of is12HoursTime and reading the same key, so 24-hour time is the default.
        return !getBoolean("12_HOURS_TIME", false);
    }

    public boolean is24HourFormat() {
        return is24HoursTime();
    }

    public boolean isMultiDepartureEnabled() {
        return isMultiStationTableEnabled();
    }

    public boolean isCombinedDepartureEnabled() {
        return isCombinedConnDepartureEnabled();
    }

    public boolean isCombinedConnectionDepartureEnabled() {
        return isCombinedConnDepartureEnabled();
    }

    public boolean isRalneVikAvailable() {
        return isRalneVikEnabled();
    }

    public boolean isTakeMeHomeAvailable() {
        return isBringMeHomeAvailable();
    }

    public boolean isNavigationEnabled() {
        // Throws on an unknown NAVIGATION_MODE just as getNavigationMode does; the AppUtils switch
        // makes it false.
        return getNavigationMode() != NavigationMode.OFF;
    }

    public ConnectionRequestDropDown getDropDownPosition() {
        return getConnectionRequestDropDown();
    }

    public boolean isStationTableHidden() {
        return isStationTableCallPrevented();
    }

    public boolean isDeparturesButtonHidden() {
        return getBooleanOption("LOCATIONINFO_HIDE_DEPARTURES_BUTTON", false);
    }

    public boolean isSwipeRefreshEnabled() {
        return isPullToRefreshOrHybrid();
    }

    public boolean isRefreshMenuEnabled() {
        return isHybridRefreshOrButton();
    }

    public boolean isRefreshEnabled() {
        // True for any of the three REFRESH_MODE values the two checks know; false when the mode
        // is absent or unrecognised.
        return isPullToRefreshOrHybrid() || isHybridRefreshOrButton();
    }

    public boolean isRefreshAvailable() {
        return isRefreshEnabled();
    }

    public boolean isPushAvailable() {
        return isPushEnabled();
    }

    /** Push subscriptions are synced with the server when push goes over HCI (PushUtils picks PushSync then). */
    public boolean isPushSyncEnabled() {
        return isPushHciEnabled();
    }

    public boolean usesHciPush() {
        return isPushHciEnabled();
    }

    public boolean isPushEditEnabled() {
        // Reads REMINDERS_EDIT_ALLOWED, defaulting to true.
        return getBoolean("REMINDERS_EDIT_ALLOWED", true);
    }

    public boolean isPushBundlesEnabled() {
        return getBooleanOption("PUSH_BUNDLES_ENABLED", false);
    }

    public boolean supportsPushMode(JourneyPushMode mode) {
        // Same rule as shouldSendJourneyPush: bit 4 plus a matching JOURNEY_PUSH_MODE.
        return shouldSendJourneyPush(mode);
    }

    public ConnectionGroupConfigurations getGroupSettings() {
        return getConnectionGroupConfigurations();
    }

    /** The Gson settings the HCI option files are read with. */
    public GsonBuilder getJsonSettings() {
        // Returns a new builder on each call, so one caller's registrations do not reach
        // another's.
        return new GsonBuilder();
    }

    public void checkOfflineSetup() {
        refreshOfflineData();
    }

    public void requestOfflineData() {
        refreshOfflineData();
    }

    public void prepareOffline() {
        refreshOfflineData();
    }

    /** Tells the user that the online service cannot be used now. */
    public void showHciUnavailable() {
        // Builds and shows the toast inside the runnable given to AppUtils.runOnUiThread, using
        // the application context from AppUtils, so no activity is needed.
        AppUtils.runOnUiThread(() -> Toast.makeText(AppUtils.getAppContext(), de.talnolor.common.R.string.haf_offline_hint, Toast.LENGTH_LONG).show());
    }
}
