/*
 * Keeps a LiveData list of walk circles centred on the last accepted location and filtered by zoom
 * level. Attaching registers three things: a location request with the location service, a
 * settings listener and a zoom observer. Qualifying location fixes, zoom changes and WALK_CIRCLE
 * setting changes all lead to updateVisibleCircles. That method rebuilds the list from the
 * configured circles and is the only writer of it. clear removes the location request and the
 * settings listener. The listeners and updateVisibleCircles share activeCircle, lastLocation and
 * mapController as mutable state.
 */
package f.a.i.mapoverlay;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.location.core.PlatformLocationFix;
import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;
import app.location.core.LocationListener;
import app.location.core.request.ProviderRequest;
import app.map2.MapCallbacks;
import app.map.hint.AbstractMapOverlay;
import app.map.hint.LabeledCircleMarker;
import app.map.hint.MapConfiguration;
import app.map.hint.MapSettings;
import app.map.hint.MapWalkCircle;
import app.ui.util.AppUiKt;

import de.talnolor.maps.pojo.WalkCircle;
import de.talnolor.maps.pojo.WalkCircleConf;

import app.core.util.AccessibilityUtils;
import app.core.util.GeoUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KFunction;
import kotlin.Unit;

/**
 * Location-based layer showing the configured {@link WalkCircle}s around the
 * last known location that fit the current zoom level.
 */
public final class WalkCircleLayer extends ItemMapCache<MapWalkCircle> {
    public final MapConfiguration config;
    public final MapSettings settings;
    /**
     * The current map zoom, which may still be null before the map reports one.
     */
    public final LiveData<Float> zoomLevel;
    public final MutableLiveData<List<MapWalkCircle>> circles = new MutableLiveData<>();
    /**
     * This is the same object as circles, exposed as read-only LiveData to the cache.
     */
    public final LiveData<List<MapWalkCircle>> circlesLive = circles;
    /**
     * Because this is always true, shouldObserve always returns true.
     */
    public final boolean enabled = true;
    /**
     * Wraps updateVisibleCircles with this layer as the receiver, so zoom emissions can trigger a
     * rebuild.
     */
    public final KFunction<Unit> zoomListener;
    public final MapSettings.MapSettingsListener settingsListener;
    /**
     * Stays null until attach, so ensureActiveCircle cannot register a request before then.
     */
    public BaseLocationProvider mapController;
    /**
     * The single location request currently registered, or null when none is active.
     */
    public ProviderRequest activeCircle;
    /**
     * The last accepted fix. While it is null the circle list stays empty.
     */
    public LocationFix lastLocation;
    public final LocationListener locationListener;

    public WalkCircleLayer(@NonNull MapConfiguration config,
                           @NonNull MapSettings mapSettings,
                           @NonNull MapCallbacks mapLoadingCallback,
                           @NonNull LiveData<Float> zoomLevel) {
        super(mapLoadingCallback);

        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(mapSettings, "mapSettings");
        Intrinsics.checkNotNullParameter(mapLoadingCallback, "mapLoadingCallback");
        Intrinsics.checkNotNullParameter(zoomLevel, "zoomLevel");

        this.config = config;
        this.settings = mapSettings;
        this.zoomLevel = zoomLevel;

        // Adapts the static updateVisibleCircles to Function1. The argument is cast to Number, so
        // a Float zoom value from the LiveData is accepted.
        final class ZoomLevelReference extends FunctionReference implements Function1 {
            public ZoomLevelReference(WalkCircleLayer layer) {
                super(1, layer, WalkCircleLayer.class,
                        "updateVisibleCircles", "updateVisibleCircles(F)V", 0);
            }

            @Override
            public Object invoke(Object p1) {
                updateVisibleCircles((WalkCircleLayer) this.receiver, ((Number) p1).floatValue());
                return Unit.INSTANCE;
            }
        }
        this.zoomListener = new ZoomLevelReference(this);

        this.settingsListener = new MapSettings.MapSettingsListener() {
            @Override
            public final void onSettingChanged(String key) {
                // Only the WALK_CIRCLE key triggers a rebuild. When the zoom LiveData has no value
                // yet, the integer zoom level from the settings is used as a float.
                if (Intrinsics.areEqual("WALK_CIRCLE", key)) {
                    Float zoom = zoomLevel.getValue();
                    if (zoom == null) {
                        zoom = (float) WalkCircleLayer.this.settings.zoomLevel;
                    }
                    Intrinsics.checkNotNullExpressionValue(zoom,
                            "zoomLevel.value ?: mapSe\u2026urrentZoomlevel.toFloat()");
                    updateVisibleCircles(WalkCircleLayer.this, zoom);
                }
            }
        };

        locationListener =
                new LocationListener() {
                    @Override
                    public void onError(final LocationListener.LocationError aLocationError) {
                        // Dropping the failed request and nulling it lets the next
                        // updateVisibleCircles call register a fresh one through
                        // ensureActiveCircle.
                        if (activeCircle != null) {
                            if (mapController != null) {
                                mapController.removeRequest(activeCircle);
                            }
                        }
                        activeCircle = null;
                    }

                    @Override
                    public void onLocation(@Nullable final LocationFix aLocationFix) {

                        if (aLocationFix == null) {
                            return;
                        }

                        // calculate the distance in meters to the last cached location
                        // and ignore fixes that are not far enough away from it
                        if (lastLocation != null) {
                            // For example, with a reported accuracy of 25 m, a move of 18 m is
                            // ignored.
                            int distanceToLast =
                                    GeoUtils.distance(lastLocation.getPosition(), aLocationFix.getPosition());
                            LocationFix.AccuracyUnit unit = LocationFix.AccuracyUnit.METERS;
                            // The accuracy check applies only when the fix reports an accuracy; it
                            // assumes every fix is a PlatformLocationFix.
                            if (unit == (((PlatformLocationFix) aLocationFix).location.hasAccuracy() ? unit : LocationFix.AccuracyUnit.UNKNOWN) &&
                                    distanceToLast <= aLocationFix.getAccuracy()) {
                                return;
                            }
                            // A fix closer than 10 m is also dropped. For example, with 5 m
                            // accuracy, a move of 8 m passes the accuracy check but is ignored
                            // here, while a move of 12 m is accepted.
                            if (distanceToLast < 10) {
                                return;
                            }
                        }

                        // a new location summons new calculations
                        lastLocation = aLocationFix;

                        // With no zoom value yet, the fix is still stored, but the circles are
                        // rebuilt only once a zoom value is emitted.
                        Float zoom = zoomLevel.getValue();
                        if (zoom != null) {
                            Float it = zoom;
                            Intrinsics.checkNotNullExpressionValue(it, "it");
                            updateVisibleCircles(WalkCircleLayer.this, zoom);
                        }
                    }

                    @Override
                    public void stop() {
                    }
                };
    }

    /**
     * This runs the superclass cleanup, then unregisters the location request so the provider
     * stops delivering to this layer.
     */
    @Override
    public void clear() {
        super.clear();
        if (activeCircle != null) {
            if (mapController != null) {
                mapController.removeRequest(activeCircle);
            }
        }
        // Nulling this allows a later attach to register a new request.
        activeCircle = null;
        zoomLevel.removeObserver(new FunctionObserver((Function1) zoomListener));
        settings.removeListener(settingsListener);
    }

    @Override
    public void attach(@NonNull Context context,
                       @NonNull LifecycleOwner lifecycleOwner,
                       @NonNull Function1 onItemsAdded,
                       @NonNull Function1 onItemsRemoved) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(onItemsAdded, "onItemsAdded");
        Intrinsics.checkNotNullParameter(onItemsRemoved, "onItemsRemoved");

        super.attach(context, lifecycleOwner, onItemsAdded, onItemsRemoved);

        this.mapController = AppUiKt.getLocationService(context);

        // mapController is set before this call, so the request is registered here on attach.
        ensureActiveCircle();
        // The listener is added on every attach, and clear removes it.
        settings.addListener(settingsListener);
        // The observer is bound to lifecycleOwner, so LiveData stops delivering zoom changes once
        // that owner is destroyed.
        zoomLevel.observe(lifecycleOwner, new FunctionObserver((Function1) zoomListener));
    }

    @Override
    public boolean shouldObserve() {
        return enabled;
    }

    @NonNull
    @Override
    public LiveData<List<MapWalkCircle>> getLiveData() {
        return circlesLive;
    }

    @NonNull
    @Override
    public AbstractMapOverlay createMapItem(MapWalkCircle mapWalkCircle, Context context) {
        Intrinsics.checkNotNullParameter(mapWalkCircle, "$this$toMapData");
        Intrinsics.checkNotNullParameter(context, "context");
        // The configuration may be null, and then no icon resource name is passed.
        WalkCircleConf conf = config.getWalkCircleConf();
        // Stroke colours and width come from resources. The label text is looked up by the
        // resource name in the circle's attributes, with "" as the fallback.
        AbstractMapOverlay mapData = new LabeledCircleMarker(context,
                super.mapLoadingCallback,
                mapWalkCircle,
                context.getColor(de.talnolor.style.R.color.haf_map_circle_stroke),
                context.getColor(de.talnolor.style.R.color.haf_map_circle_stroke_bg),
                (float) context.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_map_circle_width),
                AppUiKt.getStringByName(context, mapWalkCircle.attributes.getTextResName(), ""), AccessibilityUtils.loadIcon(context,
                conf != null ? conf.getIconResName() : null));

        // The overlay is initialized before it is returned to the cache.
        mapData.initialize();
        Intrinsics.checkNotNullExpressionValue(mapData,
                "getWalkCircleMapData(con\u2026s?.iconResName)\n        )");

        return mapData;
    }

    /**
     * Registers at most one location request with an interval of 1000. It does nothing while a
     * request is active or before attach has set mapController.
     */
    public final void ensureActiveCircle() {
        if (this.activeCircle != null) {
            return;
        }

        if (this.mapController != null) {
            ProviderRequest request = new ProviderRequest(this.locationListener);
            request.interval = 1000;

            activeCircle = request;
            this.mapController.addRequest(request);
        }
    }

    /**
     * Recomputes the visible circles for a zoom level, and first makes sure a location request
     * exists. Zoom bounds are inclusive. For example, with a circle ranging from 12 to 16, zoom
     * 14.5 and zoom 16 both include it, while zoom 16.2 excludes it.
     */
    public static final void updateVisibleCircles(WalkCircleLayer layer, float zoomLevel) {
        layer.ensureActiveCircle();

        // circles are only shown while enabled and with a known location
        if (!layer.settings.walkCirclesEnabled || layer.lastLocation == null) {
            layer.circles.setValue((List) EmptyList.INSTANCE);
            return;
        }

        WalkCircleConf conf = layer.config.getWalkCircleConf();

        // Without a walk circle configuration the current list is left unchanged rather than
        // cleared.
        if (conf != null) {
            MutableLiveData<List<MapWalkCircle>> target = layer.circles;

            Iterable allCircles = conf.getCircles();
            Collection visibleCircles = new ArrayList();

            for (Object element : allCircles) {
                WalkCircle circle = (WalkCircle) element;

                float zoomMin = circle.getMinZoomLevel();

                float zoomMax = circle.getMaxZoomLevel();

                boolean withinRange = zoomLevel >= zoomMin && zoomLevel <= zoomMax;

                if (withinRange) {
                    visibleCircles.add(element);
                }
            }

            Iterable<WalkCircle> filtered = (List) visibleCircles;
            // The initial capacity is the collection size, or 10 when the size is not known.
            Collection mapped = new ArrayList(AppUiKt.collectionSizeOrDefault(filtered, 10));

            for (WalkCircle circle : filtered) {
                LocationFix location = layer.lastLocation;
                // Each circle is paired with the position of the last accepted fix, which is
                // non-null here because of the earlier check.
                mapped.add(new MapWalkCircle(circle, location != null ? location.getPosition() : null));
            }


            // The whole list is replaced at once, so observers receive one update per rebuild.
            target.setValue((List) mapped);
        }
    }
}
