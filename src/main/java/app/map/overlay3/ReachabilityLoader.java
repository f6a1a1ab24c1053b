/*
 * Runs off the main thread: it fetches the reachability calculation with a GET and applies the
 * JSON reply to the owning layer. The style field becomes layerName, ld becomes ldParam, and bbox
 * is parsed. A usable box replaces the tile source and schedules ReachabilityUpdate with the
 * previous source for removal. No data, an unset box or any exception posts ReachabilityError to
 * the main looper. Every path clears requested.
 */
package app.map.overlay3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.TalnolorDataTypes;

import app.net.ContextHolder;
import app.net.UrlBuilder;

import app.util.AppUtils;

import org.json.JSONObject;

public final class ReachabilityLoader implements Runnable {

    public final ReachabilityLayer owner;
    public final String url;

    public ReachabilityLoader(ReachabilityLayer owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        ReachabilityLayer reachability = this.owner;
        String url = this.url;
        try {
            Context context = reachability.context;

            ContextHolder ch = new ContextHolder(context);
            byte[] data = ch.request(UrlBuilder.resolveUrl(context, url), null, TalnolorDataTypes.HttpMethod.GET);
            if (data != null) {

                JSONObject json = new JSONObject(new String(data, "UTF-8"));
                reachability.layerName = json.optString("style", null);
                reachability.ldParam = json.optString("ld", null);

                reachability.parseBbox(json, "bbox");

                // The new style and ld values are already stored even when the box is unset and
                // the error is shown.
                if (reachability.isBboxUnset()) {
                    new Handler(Looper.getMainLooper()).post(new ReachabilityError(reachability));
                } else {
                    ReachabilityLayer.ReachabilityTileSource oldSource = reachability.tileSource;
                    // The new source is assigned here, off the UI thread. The update then adds it
                    // and removes oldSource.
                    reachability.tileSource = reachability.new ReachabilityTileSource();
                    AppUtils.runOnUiThread(new ReachabilityUpdate(reachability, oldSource));

                }
                // Cleared once the response is handled, which lets requestReachability start
                // another request.
                reachability.requested = false;
            } else {
                reachability.requested = false;
                new Handler(Looper.getMainLooper()).post(new ReachabilityError(reachability));
            }
        } catch (Exception e) {
            reachability.requested = false;
            new Handler(Looper.getMainLooper()).post(new ReachabilityError(reachability));
        }
    }

}
