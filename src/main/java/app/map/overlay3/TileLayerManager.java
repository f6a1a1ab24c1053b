/*
 * Turns a map mode's URL lists into tile sources, adds or removes them on a map controller, and
 * shows the mode's notice text at the bottom right of the map content. The constructor builds the
 * sources once, and addLayers and removeLayers then show or drop all of them. showLayer inflates
 * the notice only for the source at z-index 0, and only while noticeView is null. Each source
 * rotates through the mode's hosts per tile request and takes its zoom limits from the mode and
 * its offline settings.
 */
package app.map.overlay3;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.view.BasicMapContent;

import app.map.api.MapController;
import app.map.hint.OfflineMapRegistry;
import app.map.offline.OfflineLayerInfo;
import app.map2.MapLayer2;
import app.net.UrlBuilder;
import app.offline.list.OfflineMapEntry;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TileLayerManager {

    public final MapMode mapMode;

    public final Context context;

    public final MapController layers;

    public final BasicMapContent mapContent;

    public final List<TileLayerSource> tileSources = new ArrayList<>();

    public final boolean retina;

    /**
     * getCacheId casts this to OfflineMapEntry, so any non-null value must be one.
     */
    public final OfflineLayerInfo locationSource;

    /**
     * Shared by all sources. At most one notice view exists, and null means none is shown.
     */
    public TextView noticeView;

    public TileLayerManager(Context context, MapMode mapMode, MapController layers, BasicMapContent mapContent,
            OfflineLayerInfo locationSource) {
        this.context = context;
        this.mapMode = mapMode;
        this.layers = layers;
        this.mapContent = mapContent;
        retina = FcmExecutors.isHighDensityScreen(context);
        this.locationSource = locationSource;

        // Retina URLs come first, each with 512-pixel tiles. Null entries are skipped but still
        // use up their index, so z-indexes follow list position: entries at 0 and 2 get 0 and 200.
        if (retina && mapMode.getRetinaUrls() != null && mapMode.getRetinaUrls().size() > 0) {
            for (int i = 0; i < mapMode.getRetinaUrls().size(); i++) {
                String url = mapMode.getRetinaUrls().get(i);

                if (url == null)
                    continue;

                url = FcmExecutors.resolvePlaceholders(url);

                tileSources.add(new TileLayerSource(i * 100, 512, url));
            }
        }

        // Plain URLs are used on normal screens. On retina screens they are used when no retina
        // source was created, for example when the retina list is missing or holds only nulls.
        if ((!retina || tileSources.isEmpty()) && mapMode.getUrls() != null && mapMode.getUrls().size() > 0) {
            for (int i = 0; i < mapMode.getUrls().size(); i++) {
                String url = mapMode.getUrls().get(i);

                if (url == null)
                    continue;

                url = FcmExecutors.resolvePlaceholders(url);

                // On a retina screen a plain URL still gets 512-pixel tiles if it carries a scale
                // parameter.
                int tileSize = retina && FcmExecutors.hasScaleParameter(url) ? 512 : 256;
                tileSources.add(new TileLayerSource(i * 100, tileSize, url));
            }
        }
    }

    public final void showLayer(TileLayerSource tileLayerSource) {
        layers.addLayer(tileLayerSource);

        BasicMapContent content = mapContent;
        if (content != null) {
            RelativeLayout parentLayout = content.getContentView();

            String notice = tileLayerSource.getNoticeText(this.mapMode);

            if (!TextUtils.isEmpty(notice) && parentLayout != null) {
                // Only the z-index 0 source gets a notice, and only once. A later call finds
                // noticeView set and just adds the layer.
                if (noticeView == null && tileLayerSource.scale == 0) {
                    noticeView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.haf_view_layer_notice, parentLayout, false);

                    noticeView.setMovementMethod(LinkMovementMethod.getInstance());
                    noticeView.setText(notice);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    // Index 0 puts the notice first among the parent's children, so it draws
                    // beneath the other children.
                    parentLayout.addView(noticeView, 0, params);
                }
            }
        }
    }

    public String getMapId() {
        return mapMode.getId();
    }

    /**
     * The notice view is removed during the first pass of the loop, so with no tile sources it
     * stays in place.
     */
    public void removeLayers() {
        for (TileLayerSource tileLayerSource : tileSources) {
            layers.removeLayer(tileLayerSource);

            BasicMapContent content = this.mapContent;
            if (content != null) {
                RelativeLayout parentLayout = content.getContentView();
                if (noticeView != null && parentLayout != null) {
                    parentLayout.removeView(noticeView);
                    noticeView = null;
                }
            }
        }
    }

    public void addLayers() {
        for (TileLayerSource tileLayerSource : tileSources)
            showLayer(tileLayerSource);
    }

    public class TileLayerSource implements MapLayer2 {

        public final float scale;

        public final int tileSize;

        public final List<String> hosts;

        public int currentHostIndex = -1;

        public boolean enabled;

        /**
         * Makes one URL per comma-separated host, each with the host placeholder filled in;
         * entries are not trimmed. Without hosts the URL is kept as it is.
         */
        public TileLayerSource(float scale, int tileSize, String url) {
            this.scale = scale;
            this.tileSize = tileSize;

            hosts = new ArrayList<>();

            final String[] hs;
            if (TextUtils.isEmpty(mapMode.getHosts())) {
                hs = null;
            } else {
                hs = mapMode.getHosts().split(",");
            }
            if (hs != null) {
                for (String h : hs) {
                    hosts.add(FcmExecutors.replaceAllPlaceholders(url, "host", h));
                }
            } else {
                hosts.add(url);
            }

        }

        @Override
        public int getTileWidth() {
            return tileSize;
        }

        @Override
        public boolean isStatic() {
            return false;
        }

        @Override
        public String getCacheId() {
            // Tiles cache under the offline registry's id for the entry's map and context. Without
            // a location source there is no cache id.
            if (locationSource != null) {
                OfflineMapEntry entry = (OfflineMapEntry) locationSource;
                return OfflineMapRegistry.getInstance().getCacheId(entry.map.getId(), entry.getContext());
            }
            return null;
        }

        @Override
        public int getTileHeight() {
            return tileSize;
        }

        @Override
        public String getId() {
            return mapMode.getId();
        }

        @Override
        public URL getTileUrl(int zoom, int tilex, int tiley) {
            if (!enabled)
                return null;

            // A tile request re-shows the layer, on the main thread, while the notice view that
            // showLayer makes for it (z-index 0, non-empty text, a parent view) is still missing.
            String notice = getNoticeText(mapMode);
            if (!TextUtils.isEmpty(notice) && noticeView == null && scale == 0 && mapContent != null && mapContent.getContentView() != null) {
                AppUtils.runOnMainThread(() -> showLayer(this));
            }

            // The index starts at -1, so the first tile uses host 0; with three hosts, requests go
            // to 0, 1, 2, 0.
            currentHostIndex = (currentHostIndex + 1) % hosts.size();

            String urlstr = this.hosts.get(currentHostIndex);
            urlstr = FcmExecutors.withTileCoords(urlstr, tilex, tiley, zoom);
            urlstr = FcmExecutors.withScale(urlstr, retina);

            try {
                URL url = new URL(UrlBuilder.resolveUrl(context, urlstr));
                return url;
            } catch (MalformedURLException ex) {
            }

            return null;
        }

        @Override
        public int getMinZoom() {
            // The higher of the offline and mode minimums wins: offline 5 and mode 8 give 8. With
            // neither set there is no lower limit.
            int minZoom = Integer.MIN_VALUE;
            if (mapMode.getOfflineSupport() != null && mapMode.getOfflineSupport().getMinZoomlevel() != null) {
                minZoom = mapMode.getOfflineSupport().getMinZoomlevel();
            }
            if (mapMode.getMinZoomlevel() != null) {
                minZoom = Math.max(minZoom, mapMode.getMinZoomlevel());
            }
            return minZoom;
        }

        @Override
        public int getMaxZoom() {
            // The lower of the offline and mode maximums wins: offline 18 and mode 16 give 16.
            int maxZoom = Integer.MAX_VALUE;
            if (mapMode.getOfflineSupport() != null && mapMode.getOfflineSupport().getMaxZoomlevel() != null) {
                maxZoom = mapMode.getOfflineSupport().getMaxZoomlevel();
            }
            if (mapMode.getMaxZoomlevel() != null) {
                maxZoom = Math.min(maxZoom, mapMode.getMaxZoomlevel());
            }
            return maxZoom;
        }

        @Override
        public float getZIndex() {
            return scale;
        }

        /**
         * A literal notice in the mode wins. Otherwise the text is looked up as a string resource
         * named by the notice key, with null as the fallback.
         */
        public final String getNoticeText(MapMode mapMode) {
            if (mapMode.getNotice() != null) {
                return mapMode.getNotice();
            } else {
                return AppUiKt.getStringByName(context, mapMode.getNoticeKey(), null);
            }
        }

        @Override
        public void setEnabled(boolean en) {
            enabled = en;
        }

    }

}
