package app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.config.ConfigCache;
import app.core.base.config.ConfigSource;
import app.common.kotlin.util.KotlinUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import app.net.UrlBuilder;
import app.search.support.options.RequestOptionMapAdapter;
import app.util.AppUtils;
import app.util.MessageBuilder;

/**
 * App configuration that reads resources through its context; instance is the shared object that
 * other code reads.
 */
public class AppConfig extends MainConfig {

    @SuppressLint("StaticFieldLeak")
    public static AppConfig instance;
    /** The same object, under the names other code reads it by. */
    public static AppConfig instance2;

    public static AppConfig getInstance2() {
        return instance2;
    }
    public static AppConfig INSTANCE;
    public static AppConfig store;

    public Context context;
    /** The connection groups, from the server or the bundled file; read once, then kept. */
    public ConnectionGroupConfigurations clusterConfig;
    /** Default product bits of the request forms, from the integer resources. */
    public int connectionProductBits;
    public int stationTableProductBits;
    public int trainSearchProductBits;
    public int additionalProductBits;
    /** Products a request filter falls back to when it selects none (the connection defaults). */
    public int defaultProducts;

    /** The config values this configuration was read from. */
    public final ConfigSource configuration;
    public final ConfigSource defaults;

    public AppConfig(Context context, ConfigSource source) {
        super(source);
        this.context = context;
        configuration = source;
        defaults = source;
        instance = this;
        instance2 = this;
        INSTANCE = this;
        store = this;
        clusterConfig = null;
        requestOptions = null;
        // Without a context the product bit defaults stay unset, and any later getResources call
        // throws.
        if (context != null) {
            connectionProductBits = getResources().getInteger(R.integer.haf_default_connection_request_product_bits);
            stationTableProductBits = getResources().getInteger(R.integer.haf_default_stationtable_request_product_bits);
            trainSearchProductBits = getResources().getInteger(R.integer.haf_default_trainsearch_request_product_bits);
            additionalProductBits = getResources().getInteger(R.integer.haf_additional_product_bits);
            defaultProducts = connectionProductBits;
        }
    }

    /**
     * Fills <VERSION_NAME> into WHATS_NEW_URL and resolves the result. If the URL or the version
     * name is empty, the URL comes back unchanged and may be null.
     */
    public String getWhatsNewUrl() {
        String url = properties.getString("WHATS_NEW_URL", null);
        String param = AppUtils.getVersionName(false);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
            url = url.replace("<VERSION_NAME>", param);
            url = UrlBuilder.resolveUrl(context, url);
        }
        return url;
    }

    public boolean isOptionsUpdateImmediately() {
        return getBoolean("OPTIONS_UPDATE_IMMEDIATELY", false);
    }

    @Override
    public boolean is24HoursTime() {
        // AUTO follows the device's 24-hour setting. Otherwise a true flag means 12-hour time, so
        // its negation is returned.
        if (properties.getString("12_HOURS_TIME", "").equals("AUTO")) {
            return DateFormat.is24HourFormat(context);
        } else {
            return !getBoolean("12_HOURS_TIME", false);
        }
    }

    /**
     * Merges the raw resource named name_suffix into map. Example:
     * "<package>:raw/haf_connection_options" with suffix prod looks up
     * "<package>:raw/haf_connection_options_prod".
     */
    public final void addOptionsFromResource(RequestOptionMap map, String name, String suffix) {
        String key = MessageBuilder.concat(name, "_", suffix);
        // An id of 0 means no such resource exists; loading then yields null and the map is left
        // as it was.
        int id = getResources().getIdentifier(key, null, null);
        RequestOptionMap res = loadRequestOptions(id);
        if (res != null) {
            map.putAll(res);
        }
    }

    /**
     * Returns null for id 0 or when reading or parsing fails; failures are logged, not thrown.
     */
    public final RequestOptionMap loadRequestOptions(int id) {
        if (id == 0) {
            return null;
        }
        try (Reader r = new InputStreamReader(getResources().openRawResource(id))) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(RequestOptionMap.class, new RequestOptionMapAdapter(null));
            return builder.create().fromJson(r, RequestOptionMap.class);
        } catch (IOException | JsonParseException e) {
            Log.e("RequestOptions", "could not parse available options", e);
        }
        return null;
    }

    public final Resources getResources() {
        if (context == null) {
            throw new IllegalStateException("Context must be set for accessing Resources");
        }
        return context.getResources();
    }

    public boolean isRequestExpandingMap() {
        return getBoolean("REQUEST_EXPANDING_MAP", false);
    }

    @Override
    public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
        // With SRVINFO_CONNECTION_GROUPS set, the server config overwrites the field on every
        // call; if that is null, the bundled file is parsed below.
        if (getBoolean("SRVINFO_CONNECTION_GROUPS", false)) {
            clusterConfig = ConfigCache.getInstance().connectionGroups;
        }
        if (clusterConfig == null) {
            // A read or parse failure is logged and leaves the field null.
            InputStream is = getResources().openRawResource(de.talnolor.android.R.raw.haf_connection_group_config);
            try (Reader r = new InputStreamReader(is)) {
                Gson gson = new Gson();
                ConnectionGroupConfigurations config = gson.fromJson(r, ConnectionGroupConfigurations.class);
                if (config != null) {
                    config.setupDefaultSelectionGroups();
                }
                clusterConfig = config;
            } catch (IOException | JsonParseException e) {
                Log.e("Cluster", "invalid or missing offline group configuration", e);
            }
        }
        // Neither source gave a config, so this method never returns null.
        if (clusterConfig == null) {
            throw new IllegalStateException("missing cluster configuration");
        }
        return clusterConfig;
    }

    /**
     * Returns the request options, extended by the product specific option resources
     */
    @Override
    public RequestOptionMap getRequestOptions() {
        // Built once and cached. A missing or unreadable base file gives an empty map with no
        // product variants.
        if (requestOptions == null) {
            RequestOptionMap map = loadRequestOptions(de.talnolor.android.R.raw.haf_connection_options);
            if (map == null) {
                map = new RequestOptionMap();
            } else {
                String name = getResources().getResourceName(de.talnolor.android.R.raw.haf_connection_options);
                // Splitting "prod" on "-" gives one part, so only name_prod is merged and the
                // joined step is skipped. A value a-b would merge name_a, then name_b, then
                // name_a_b.
                String[] parts = KotlinUtils.split("prod", "-");
                for (String part : parts) {
                    addOptionsFromResource(map, name, part);
                }
                if (parts.length > 1) {
                    addOptionsFromResource(map, name, KotlinUtils.join(parts, "_"));
                }
                map.optimize();
            }
            requestOptions = map;
        }
        return requestOptions;
    }

    /**
     * On tablets, modules listed in HOME_MODULE_TABLET_BLACKLIST are dropped and the configured
     * order is kept.
     */
    public String[] getHomeModules() {
        String[] ellList = getStringArray("HOME_MODULE", "");
        if (AppUtils.isTablet) {
            // Reads the blacklist through the shared instance, not through this object.
            List<String> blacklist = Arrays.asList(instance.getStringArray("HOME_MODULE_TABLET_BLACKLIST", ""));
            ArrayList<String> list = new ArrayList<>();
            for (String module : ellList) {
                if (!blacklist.contains(module)) {
                    list.add(module);
                }
            }
            ellList = list.toArray(new String[0]);
        }
        return ellList;
    }

    public String getWhatsNewId() {
        return properties.getString("WHATS_NEW_ID", null);
    }


    /** The station board form offers no request options. */
    public boolean isRequestOptionsDisabled() {
        return isStationTableRequestOptionsDisabled();
    }

    public boolean isOptionDescriptionEnabled() {
        return isRequestShowOptionDescription();
    }

    public boolean isOptionResetHidden() {
        return !isRequestOptionsResetEnabled();
    }

    /** The board's only option is the direction: the options button picks a direction station. */
    public boolean isDirectionFilterEnabled() {
        return isAnabOptDirectionOnly();
    }

    public boolean isSearchOptionsEnabled() {
        return isAnabOptDirectionOnly();
    }

    public boolean isMultiStationDepartureEnabled() {
        return isMultiStationTableEnabled();
    }

    /** Board results open in the current stack (the combined form's) instead of the board's. */
    public boolean useCurrentNavigationAction() {
        return isCombinedConnectionDepartureEnabled();
    }

    public boolean isTakeMeHomeEnabled() {
        return isTakeMeHomeAvailable();
    }

    /** A boolean option (0/1), as getBooleanOption. */
    public boolean questions(String key, boolean defaultValue) {
        return getBooleanOption(key, defaultValue);
    }

    /** The longest push interval in minutes, shown in the interval dialog. */
    public int getPushIntervalLimit() {
        return getPushMaxIntervalMinutes();
    }

    public boolean isChannelsEnabled() {
        return isPushChannelManagementEnabled();
    }

    /** Connection reminders cannot be edited once set (REMINDERS_EDIT_ALLOWED off). */
    public boolean isConnectionEditLocked() {
        return !isPushEditEnabled();
    }

    public boolean isConnectionPushEditHidden() {
        return !isPushEditEnabled();
    }

    /** Push goes over the HCI interface rather than the older push server interface. */
    public boolean useNewPushApi() {
        return usesHciPush();
    }

    /** Whether the push feature with that flag (a bit of ENABLE_PUSH) is on. */
    /** Whether journey alerts are offered in the mode (JOURNEY_PUSH_MODE). */
    public boolean supportsPushMode(JourneyPushMode mode) {
        return shouldSendJourneyPush(mode);
    }

    public boolean hasFeature(int pushFlag) {
        return hasPushFlags(pushFlag);
    }

    public boolean isDragAndDropEnabled() {
        return getBooleanOption("DRAG_AND_DROP_ENABLED", false);
    }

    /** Location flyouts offer no map selection (start/destination/board buttons). */
    public boolean isMapSelectionDisabled() {
        return getBooleanOption("DISABLE_MAP_SELECTION", false);
    }

    /** Network maps are on when a network map server is configured. */
    public boolean isNetworkMapEnabled() {
        String url = getStringOption("NETWORKMAP_SERVER_URL", "");
        return url != null && !url.isEmpty();
    }

    public boolean isPushRegionChannelsEnabled() {
        return getBooleanOption("PUSH_REGION_CHANNELS_ENABLED", false);
    }

    public boolean isRegionChannelsEnabled() {
        return isPushRegionChannelsEnabled();
    }

    /** Restricted (kiosk-like) mode: no taking locations over as start or destination. */
    public boolean isRestrictedMode() {
        return getBooleanOption("RESTRICTED_MODE", false);
    }

    /** Trip search is hidden, so screens offer no "plan a trip" buttons. */
    public boolean isSearchHidden() {
        return getBooleanOption("HIDE_SEARCH", false);
    }
}
