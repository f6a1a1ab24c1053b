/*
 * Overlay whose build step copies the source marker builders into items and leaves the shape list
 * empty.
 */
package app.map.hint;

import android.content.Context;

import app.map2.MapCallbacks;
import app.map2.MarkerBuilder;

import java.util.Vector;

/**
 * Basic overlay implementation which only holds a copy of the given elements.
 */
public class VectorMapOverlay extends AbstractMapOverlay {

    public Vector<MarkerBuilder> sourceItems;

    public VectorMapOverlay(Context context, Vector<MarkerBuilder> items, MapCallbacks impl) {
        super(context, impl);
        this.sourceItems = items;
    }

    @Override
    public void build2() {
        // Each build replaces both vectors, so source changes appear only after the next build; a
        // null source gives empty items.
        markers = new Vector<>();
        if (sourceItems != null) {
            items = new Vector<>(sourceItems);
        }
        else {
            items = new Vector<>();
        }
    }

}
