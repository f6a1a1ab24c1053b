package app.search.select;

import android.view.View;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import app.map.location.LocationConsumer;

/**
 * Simply pass the selected take me there location to the given locationConsumer
 */
public class RalneVikMapListener implements RalneVikView.OnItemSelectedListener {

    public LocationConsumer locationConsumer;

    public RalneVikMapListener(LocationConsumer consumer) {
        locationConsumer = consumer;
    }

    /**
     * Passes only the item's location, with the same 10000 as the location map listeners. The
     * consumer is called without a null check.
     */
    @Override
    public void handle(View view, RalneVikItem item) {
        locationConsumer.accept(item.getLocation(), 10000);
    }
}
