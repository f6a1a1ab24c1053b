/*
 * Serves tiles from a single URL template taken from a Stop's mapUrl, filling in tile coordinates
 * and scale before resolving it. It reports itself static, has no id or cache id, ignores
 * setEnabled and sits at z-index 1000.
 */
package app.map.overlay3;

import android.content.Context;

import de.talnolor.messaging.FcmExecutors;

import app.map2.MapLayer2;
import app.net.UrlBuilder;
import app.model2.Stop;

import java.net.MalformedURLException;
import java.net.URL;

public class StaticTileSource implements MapLayer2 {

    public final String url;

    public final int tileSize;

    public final boolean retina;

    public final Context context;

    public StaticTileSource(Stop m, Context context) {
        // Keeps the application context. The passed context is only read here for display density.
        this.context = context.getApplicationContext();

        this.url = m.mapUrl;

        retina = context.getResources().getDisplayMetrics().density >= 2;

        // Tiles are 512 pixels only when density is at least 2 and the URL carries a scale
        // parameter. A retina screen with a plain URL still gets 256.
        tileSize = retina && this.url != null && FcmExecutors.hasScaleParameter(url) ? 512 : 256;
    }

    @Override
    public int getTileWidth() {
        return tileSize;
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    @Override
    public String getCacheId() {
        return null;
    }

    @Override
    public int getTileHeight() {
        return tileSize;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public URL getTileUrl(int zoom, int tilex, int tiley) {

        // A stop without a map URL yields no tiles.
        if (url == null)
            return null;

        String urlstr = this.url;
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
    public void setEnabled(boolean en) {

        // nothing to do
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
        return 1000f;
    }

}
