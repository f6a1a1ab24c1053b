/*
 * Grouped station-table entry view that differs from StationTableEntryGroupedView only in its two
 * factory methods: it draws entries with a CompactEntryRenderer and returns null instead of a
 * ConnectionItemHolder for every leg.
 */
package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;

import app.core.ui.view.ConnectionItemHolder;
import app.model2.Leg;
import app.core.board.render.CompactEntryRenderer;
import app.core.board.render.EntryRenderer;

public class StationTableEntryGroupedCompactView extends StationTableEntryGroupedView {

    /**
     * Basis-Konstruktor für InflateFromXml
     */
    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public EntryRenderer createRenderer() {
        return new CompactEntryRenderer(getContext());
    }

    @Override
    public ConnectionItemHolder createHolder(Leg leg) {
        return null;
    }
}
