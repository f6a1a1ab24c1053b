/*
 * Tile layer that builds tile URLs for one configured layer and chooses 512 or 256 pixel tiles by
 * screen density. The URL template is fixed at construction; getTileUrl fills in the coordinates,
 * the scale, the joined sublayer names and a rotating host. No URL is produced until updateLayers
 * has set a non-empty layer list and setEnabled(true) has been called.
 */
package app.map.model;

import androidx.arch.core.util.Function;
import kotlin.Unit;
import android.content.Context;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.maps.pojo.HaitiLayer;

import app.mapview.MapLayer;
import app.net.UrlBuilder;

import java.net.URL;
import java.util.Set;


public class HaitiTileProvider implements MapLayer {
    public final Function<MapLayer, Unit> onAdd;
    public final Function<MapLayer, Unit> onRemove;

    public final HaitiLayer layer;
    public final Context context;

    public boolean retina;
    public String tileKey;
    public String layers;

    public boolean enabled;
    public String[] hosts;
    public int hostIndex = 0;

    public float fadeDuration = 1000.0f;

    public HaitiTileProvider(Context context, HaitiLayer layer, Function<MapLayer, Unit> onAdd,
                             Function<MapLayer, Unit> onRemove) {
        this.layer = layer;
        this.context = context;
        this.onAdd = onAdd;
        this.onRemove = onRemove;

        retina = FcmExecutors.isHighDensityScreen(context);
        tileKey = FcmExecutors.fetchTileUrl(layer, retina);

        // fall back to the normal key when there is no high density key
        if (retina && tileKey.isEmpty()) {
            tileKey = FcmExecutors.fetchTileUrl(layer, false);
            // Retina stays on only when the fallback key has a scale parameter; without one, tile
            // and grid size drop to 256.
            if (!FcmExecutors.hasScaleParameter(tileKey)) {
                retina = false;
            }
        }

        // Hosts come as a comma-separated list; when it is absent, hosts stays null and the host
        // placeholder is never filled.
        if (!TextUtils.isEmpty(layer.getHosts())) {
            hosts = layer.getHosts().split(",");
        }
    }

    @Override
    public int getTileSize() {
        return retina ? 512 : 256;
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
    public boolean isOnlyOnline() {
        return layer.isOnlyOnline() != null ? layer.isOnlyOnline() : false;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getGridSize() {
        return retina ? 512 : 256;
    }

    @Override
    public String getName() {
        return layer.getId();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HaitiTileProvider) {
            return hashCode() == o.hashCode();
        }

        return super.equals(o);
    }

    @Override
    public URL getTileUrl(int zoomLevel, int tx, int ty) {
        // Zoom limits are inclusive: with a maximum of 18, zoom 18 gets a URL and zoom 19 gets
        // null.
        if (layer.getMaxZoomlevel() != null && zoomLevel > layer.getMaxZoomlevel()) {
            return null;
        }

        if (layer.getMinZoomlevel() != null && zoomLevel < layer.getMinZoomlevel()) {
            return null;
        }

        if (TextUtils.isEmpty(layers) || !enabled) {
            return null;
        }

        try {
            String tileUrl = UrlBuilder.resolveUrl(context, tileKey);

            tileUrl = FcmExecutors.withTileCoords(tileUrl, tx, ty, zoomLevel);
            tileUrl = FcmExecutors.withScale(tileUrl, retina);
            tileUrl = FcmExecutors.replaceAllPlaceholders(tileUrl, "layer", layers);

            // rotate through the configured hosts
            if (hosts != null) {
                tileUrl = FcmExecutors.replaceAllPlaceholders(tileUrl, "host", hosts[hostIndex]);
                // Round robin: with three hosts, successive calls use indexes 0, 1, 2, 0.
                hostIndex = (hostIndex + 1) % hosts.length;
            }

            return new URL(tileUrl);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Based only on the layer id, so providers for the same layer id get the same hash.
     */
    @Override
    public int hashCode() {
        return layer.getId().hashCode();
    }

    @Override
    public float getFadeValue() {
        return fadeDuration;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Joins the names with "+" in the set's iteration order, so {a, b} gives "a+b" and an empty
     * set gives an empty string. Callbacks fire only when the joined string differs from the
     * current value.
     */
    public void updateLayers(Set<String> layersNames) {
        StringBuilder buffer = new StringBuilder();

        String divider = "";
        for (String name : layersNames) {
            buffer.append(divider);
            divider = "+";
            buffer.append(name);
        }

        if (!buffer.toString().equals(layers)) {
            layers = buffer.toString();
            if (TextUtils.isEmpty(layers)) {
                onAdd.apply(this);
            } else {
                onRemove.apply(this);
            }
        }
    }
}
