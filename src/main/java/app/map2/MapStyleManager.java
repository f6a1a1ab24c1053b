/*
 * Lazily created singleton that reads the MAP_STYLE config option, defaulting to GOOGLE, and
 * resolves it to a MapStyle regardless of letter case. getMapStyle returns OSM on HUAWEI platforms
 * whatever the config says. createComponent instantiates a MapController by class name through
 * reflection.
 */
package app.map2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import app.base.AppConfig;
import app.map.api.MapController;
import app.map.hint.MapConfiguration;
import app.location.provider.LocationProviderType;
import app.location.provider.PlatformKitLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class MapStyleManager {

    public static MapStyleManager instance = null;
    public MapStyle mapStyle;

    @SuppressLint("DefaultLocale")
    public MapStyleManager() {
        try {
            // Upper-casing with Locale.ROOT makes "osm" match OSM whatever the device locale is.
            String styleKey = AppConfig.instance2
                .configuration
                .getStringOptionOrDefault("MAP_STYLE", "GOOGLE")
                .toUpperCase(Locale.ROOT);
            MapStyle style = MapStyle.BY_KEY.get(styleKey);
            // An unknown key is thrown only to reach the catch below, which logs it and leaves
            // mapStyle null.
            if (style == null) {
                throw new IllegalArgumentException(styleKey);
            }
            mapStyle = style;
        } catch (Exception e) {
            Log.w("MAPS", "Error in MapStyle: " + e.getMessage());
        }
    }

    public static MapStyleManager getInstance() {
        if (instance == null)  {
            instance = new MapStyleManager();
        }
        return instance;
    }

    public final MapController createComponent(String className, Context context, MapConfiguration configuration) {
        try {
            Class<?> mapComponent = Class.forName(className);
            // The class must declare a constructor taking exactly (Context, MapConfiguration) and
            // must implement MapController.
            Constructor<?> mapComponentConstructor = mapComponent.getDeclaredConstructor(Context.class, MapConfiguration.class);
            return (MapController) mapComponentConstructor.newInstance(context, configuration);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException
            | InvocationTargetException e)
        {
            // Every reflection failure, including an exception thrown inside the constructor, is
            // wrapped in one RuntimeException.
            throw new RuntimeException("Could not create MapComponent!", e);
        }
    }

    public MapStyle getMapType() {
        // Gives the same result as getMapStyle.
        return getMapStyle();
    }

    public MapStyle getMapStyle() {
        // The platform is checked on each call and takes precedence over the configured style.
        if (PlatformKitLoader.platform.getPlatform() == LocationProviderType.HUAWEI) {
            return MapStyle.OSM;
        }
        return mapStyle;
    }
}
