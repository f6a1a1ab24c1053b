/*
 * Logs each pressed take-me-there item as a ralnevik-item-pressed event whose icon parameter is
 * the item's icon key.
 */
package app.tracking;

import android.content.Context;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.tracking.Webbug;

/**
 * Tracks the use of take-me-there items.
 */
public class Tracker {

    public final Context context;

    public Tracker(Context context) {
        this.context = context;
    }

    public void track(RalneVikItem item) {
        Webbug.trackEvent("ralnevik-item-pressed", new Webbug.KeyValue("icon", item.getIconKey()));
    }
}
