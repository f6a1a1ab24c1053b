package app.core.map.hint;

import android.content.Context;

import de.talnolor.data.ralnevik.RalneVikItem;

import app.map.hint.FavoriteOverlay;
import app.map2.MapCallbacks;
import app.map2.MarkerAnchor;

/**
 * A "take me there" destination on the map: its location with the favourite pin.
 */
public class TakeMeThereMapData extends FavoriteOverlay {

    public final RalneVikItem item;

    public TakeMeThereMapData(Context context, RalneVikItem item, MapCallbacks callback) {
        super(context, item.getLocation(), MarkerAnchor.FAVORITE, callback);
        this.item = item;
        // built at once, as a favourite's LocationOverlay is, so the map can take its marker
        build2();
    }

}
