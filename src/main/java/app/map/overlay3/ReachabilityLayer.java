/*
 * Holds the state of a reachability overlay and starts its loads. requestReachability fills the
 * configured calculation URL with the centre, maximum duration, current time and date, then posts
 * a ReachabilityLoader as a background task. The loader writes layerName, ldParam, bbox and
 * tileSource back into this object and hands off to ReachabilityUpdate or ReachabilityError. The
 * requested flag allows one load at a time. The disposed flag makes the inner tile source stop
 * returning URLs.
 */
package app.map.overlay3;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

import app.map.api.MapController;
import app.map.hint.MapConfiguration;
import app.map2.MapLayer2;
import app.model2.JourneyTime;
import app.net.UrlBuilder;

import app.util.MessageBuilder;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReachabilityLayer {

    /***
     * Erreichbarkeit
     */

    public final MapConfiguration settings;

    public final MapViewModel viewModel;

    public final MapController layerHost;

    public final Context context;

    /**
     * Held weakly, so a callback that nothing else references may be collected, and notifyCallback
     * then reports nothing.
     */
    public WeakReference<ReachabilityCallback> callback;

    public String layerName;

    public String ldParam;

    public boolean retina;

    public GeoPoint[] bbox;

    public ReachabilityTileSource tileSource;

    public boolean disposed = false;

    public boolean requested = false;

    public static final SimpleDateFormat DATE_FORMAT_SHORT = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public ReachabilityLayer(Context context, MapViewModel viewModel, MapController layerHost) {
        this.context = context;
        this.viewModel = viewModel;
        this.layerHost = layerHost;
        this.settings = viewModel.getMapConfiguration().getValue();

        if (isAvailable()) {
            // A density of at least 2 counts as high density. Retina stays true only if the tile
            // URL has a scale parameter or a separate retina URL is configured. Without
            // reachability configuration it stays false.
            retina = context.getResources().getDisplayMetrics().density >= 2F;
            if (retina) {
                retina = (settings.getReachability().getUrl() != null
                        && FcmExecutors.hasScaleParameter(settings.getReachability().getUrl()))
                        || settings.getReachability().getRetinaUrl() != null;
            }
        }
    }

    /**
     * Setting disposed makes getTileUrl return null, and makes a pending ReachabilityUpdate report
     * failure instead of adding its layer. Always returns true.
     */
    public boolean dispose() {
        disposed = true;

        if (isAvailable()) {
            if (tileSource != null) {
                layerHost.removeLayer(tileSource);
            }

            tileSource = null;
            layerName = null;
        }

        return true;
    }

    public final boolean isAvailable() {
        return settings != null && settings.getReachability() != null;
    }

    /**
     * Treats the box as unset when it is missing, is not exactly two non-null points, or spans
     * exactly 180 degrees of latitude and 360 of longitude in E6 units, which is the whole world.
     */
    public final boolean isBboxUnset() {
        return bbox == null || bbox.length != 2 || bbox[0] == null || bbox[1] == null
                || (Math.abs(bbox[0].getLatitudeE6() - bbox[1].getLatitudeE6()) == 180000000
                        && Math.abs(bbox[0].getLongitudeE6() - bbox[1].getLongitudeE6()) == 360000000);
    }

    public void requestReachability(Location center, ReachabilityCallback callback) {
        // Only one request at a time. The loader clears the flag when the load ends.
        if (requested)
            return;

        requested = true;

        // A null centre, missing configuration or empty calculation URL calls the callback with
        // false at once, on the calling thread, and releases the flag.
        if (center == null || !isAvailable() || TextUtils.isEmpty(settings.getReachability().getCalculationUrl())) {
            requested = false;
            callback.onResult(false);
            return;
        }

        this.callback = new WeakReference<>(callback);
        // Cleared so that ReachabilityUpdate adds the source from this load even if the layer was
        // disposed earlier.
        disposed = false;

        // The maximum duration defaults to 20 unless configured; a configured 45 turns "$(maxdur)"
        // into "45".
        Integer maxdur = 20;
        if (settings.getReachability().getMaxDuration() != null) {
            maxdur = settings.getReachability().getMaxDuration();
        }

        String calculationUrl = settings.getReachability().getCalculationUrl();
        calculationUrl = calculationUrl.replace("$(maxdur)", maxdur + "");
        calculationUrl = FcmExecutors.replacePlaceholderWithInt(calculationUrl, "longitude", center.getX());
        calculationUrl = FcmExecutors.replacePlaceholderWithInt(calculationUrl, "latitude", center.getY());
        calculationUrl = FcmExecutors.replaceAllPlaceholders(calculationUrl, "time", TIME_FORMAT.format(new JourneyTime().toDate()));
        calculationUrl = FcmExecutors.replaceAllPlaceholders(calculationUrl, "date", DATE_FORMAT_SHORT.format(new JourneyTime().toDate()));

        Runnable task = new ReachabilityLoader(this, calculationUrl);
        // Runs under the reachability notification text. The callback hears later, through
        // ReachabilityUpdate or ReachabilityError.
        viewModel.postBackgroundTask(R.string.haf_map_notification_reachability, task);
    }

    public final void notifyCallback(boolean success) {
        if (callback != null) {
            ReachabilityCallback cb = callback.get();
            if (cb != null) {
                cb.onResult(success);
            }
        }
    }

    /**
     * Builds the first point from array elements 2 and 0 and the second from 3 and 1. Any other
     * length, a missing key or a non-number leaves bbox null, which isBboxUnset then reports.
     */
    public final void parseBbox(JSONObject json, String name) {
        bbox = null;
        try {
            JSONArray jsonArray = json.getJSONArray(name);
            if (jsonArray.length() == 4) {
                bbox = new GeoPoint[] { new GeoPoint(jsonArray.getDouble(2), jsonArray.getDouble(0)),
                        new GeoPoint(jsonArray.getDouble(3), jsonArray.getDouble(1)) };
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads the outer layer's fields on every call, so a new response or dispose changes its URLs
     * without replacing it.
     */
    public class ReachabilityTileSource implements MapLayer2 {

        public boolean enabled;

        @Override
        public int getTileWidth() {
            return retina ? 512 : 256;
        }

        @Override
        public boolean isStatic() {
            return false;
        }

        @Override
        public String getCacheId() {
            return null;
        }

        @Override
        public int getTileHeight() {
            return retina ? 512 : 256;
        }

        @Override
        public String getId() {
            return "REACHABILITY";
        }

        @Override
        public URL getTileUrl(int zoom, int tilex, int tiley) {

            // No URL until a response has supplied a style name, reachability is configured, the
            // layer is not disposed and the host has enabled this source.
            if (layerName == null || !isAvailable() || disposed || !enabled)
                return null;

            // On retina screens the retina URL is used only when the normal URL has no scale
            // parameter. Otherwise the normal URL gets its scale through withScale.
            String baseUrl = retina && !FcmExecutors.hasScaleParameter(settings.getReachability().getUrl())
                    ? settings.getReachability().getRetinaUrl()
                    : settings.getReachability().getUrl();

            String url = UrlBuilder.resolveUrl(context, baseUrl);
            url = FcmExecutors.withTileCoords(url, tilex, tiley, zoom);
            url = FcmExecutors.replaceAllPlaceholders(url, "layer", layerName);
            url = FcmExecutors.withScale(url, retina);
            if (ldParam != null) {
                url = MessageBuilder.withSeparator(url, "&ld=").append(ldParam).toString();
            }

            try {
                URL tileUrl = new URL(url);
                return tileUrl;
            } catch (MalformedURLException ex) {
            }

            return null;
        }

        @Override
        public void setEnabled(boolean en) {
            enabled = en;
        }

        @Override
        public int getMinZoom() {
            return Integer.MIN_VALUE;
        }

        @Override
        public int getMaxZoom() {
            return Integer.MAX_VALUE;
        }

        @Override
        public float getZIndex() {
            return 29F;
        }

    }

    @FunctionalInterface
    public interface ReachabilityCallback {
        void onResult(boolean success);
    }
}
