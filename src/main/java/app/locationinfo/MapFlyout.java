package app.locationinfo;

import android.content.Context;

/**
 * The product list of the location screen (the name the fragment declares it by).
 */
public class MapFlyout extends ProductAdapter {
    public MapFlyout(Context context, Listener listener) {
        super(context, listener);
    }
}
