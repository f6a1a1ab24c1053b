/*
 * Produces traffic overlay tiles by sending each tile's area as a bounding box in Web Mercator
 * metres, at the current time shifted by the configured offset. The constructor takes the URL
 * template and host list from the TRAFFIC quick selection item. getTileUrl converts tile indices
 * to degrees and then to metres, fills the box, time, scale and host placeholders, and rotates
 * hosts. An offset of -1 or a disabled source yields no URLs.
 */
package app.map.overlay3;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.maps.pojo.QuickSelectionItem;

import app.map.hint.MapSettings;
import app.map2.MapLayer2;
import app.model2.JourneyTime;
import app.net.UrlBuilder;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TrafficTileSource implements MapLayer2 {

    /***
     * Verkehrsnetz
     */

    public final Context context;

    public final MapSettings config;

    public String urlTemplate;

    public String[] hosts;

    public int hostIndex = 0;

    public boolean enabled;

    public boolean retina;

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
            Locale.getDefault());

    public TrafficTileSource(Context context, MapSettings config) {
        this.context = context;
        this.config = config;

        QuickSelectionItem i = config.quickSelectionItems.get("TRAFFIC");

        if (i != null && i.getHaitiRef() != null) {

            retina = FcmExecutors.isHighDensityScreen(context);

            urlTemplate = FcmExecutors.fetchTileUrl(i.getHaitiRef(), retina);

            // On a retina screen with an empty retina template, the plain template is fetched
            // instead. Retina is kept only if that template has a scale parameter, and dropping it
            // also drops tiles to 256 pixels.
            if (retina && urlTemplate.isEmpty()) {
                if (!FcmExecutors.hasScaleParameter(urlTemplate = FcmExecutors.fetchTileUrl(i.getHaitiRef(), false))) {
                    retina = false;
                }
            }

            if (!TextUtils.isEmpty(i.getHaitiRef().getHosts())) {
                hosts = i.getHaitiRef().getHosts().split(",");
            }
        }
    }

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
        return "TRAFFIC";
    }

    // tile row at the given zoom to latitude in degrees (inverse Web Mercator)
    public final double tileLatitude(int tiley, int zoom) {
        // Tile height cancels out, leaving tiley / 2^zoom as the fraction down the map. At zoom 1,
        // row 0 gives about 85.05, the Mercator top edge, and row 1 gives 0.
        return 90.0 - Math.atan(Math.exp(-(0.5 - getTileHeight() * 1.0 * tiley / (getTileHeight() << zoom))
                * 6.283185307179586)) * 360.0 / 3.141592653589793;
    }

    // tile column at the given zoom to longitude in degrees
    public final double tileLongitude(int tilex, int zoom) {
        // At zoom 1, column 0 gives -180 and column 1 gives 0.
        return (getTileHeight() * 1.0 * tilex / (getTileHeight() << zoom) - 0.5) * 360.0;
    }

    // latitude in degrees to Web Mercator metres
    public final double mercatorY(double y) {
        // Takes ln(tan) as radians, converts it to degrees, then scales by metres per degree of
        // the half circumference; latitude 0 gives 0.
        return Math.log(Math.tan((y + 90.0) * 3.141592653589793 / 360.0)) / 0.017453292519943295 * 2.003750834E07
                / 180.0;
    }

    @Override
    public URL getTileUrl(int zoom, int tilex, int tiley) {

        if (config.trafficTimeOffset == -1 || !enabled)
            return null;

        final double lat1M = tileLatitude(tiley, zoom);
        final double lon1M = tileLongitude(tilex, zoom);
        final double lat2M = tileLatitude(tiley + 1, zoom);
        final double lon2M = tileLongitude(tilex + 1, zoom);

        // Longitude maps to metres linearly, so 180 degrees gives 20037508.34. Latitude falls as
        // rows grow, so row plus one is the southern edge, and min and max order the pair.
        double minx = Math.min(lon1M, lon2M) * 2.003750834E07 / 180.0;
        double maxx = Math.max(lon1M, lon2M) * 2.003750834E07 / 180.0;
        double miny = mercatorY(Math.min(lat1M, lat2M));
        double maxy = mercatorY(Math.max(lat1M, lat2M));

        JourneyTime now = new JourneyTime();
        // trafficTimeOffset is in minutes: 15 shifts the time by 900000 ms.
        now.setMillis(now.getMillis() + config.trafficTimeOffset * 60000);

        String urlstr = urlTemplate;
        urlstr = urlstr.replace("$(bbox_minx)", minx + "");
        urlstr = urlstr.replace("$(bbox_miny)", miny + "");
        urlstr = urlstr.replace("$(bbox_maxx)", maxx + "");
        urlstr = urlstr.replace("$(bbox_maxy)", maxy + "");

        // Colons and plus signs become %3a and %2b so the timestamp stays intact inside the URL.
        urlstr = FcmExecutors.replaceAllPlaceholders(urlstr, "time",
                DATE_FORMAT.format(now.toDate()).replace(":", "%3a").replace("+", "%2b"));

        urlstr = FcmExecutors.withScale(urlstr, retina);

        if (hosts != null) {
            // The host is used before the index advances, so the first tile goes to host 0 and
            // later tiles cycle through the list.
            urlstr = FcmExecutors.replaceAllPlaceholders(urlstr, "host", hosts[hostIndex]);
            hostIndex = (hostIndex + 1) % hosts.length;
        }

        URL tileUrl = null;
        try {
            tileUrl = new URL(UrlBuilder.resolveUrl(context, urlstr));
        } catch (final Exception e) {
        }

        return tileUrl;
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
        return 2F;
    }

}
