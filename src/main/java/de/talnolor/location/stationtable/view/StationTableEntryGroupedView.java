package de.talnolor.location.stationtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import app.core.board.render.EntryRenderer;
import app.core.ui.view.ConnectionItemHolder;
import app.model2.Leg;

/**
 * A station table entry: the legs of one line and direction (one leg when the board is in time
 * order), drawn by the renderer that the kind of entry creates.
 */
public abstract class StationTableEntryGroupedView extends TextView {
    public final EntryRenderer renderer;
    public List<Leg> legs;

    public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = createRenderer();
    }

    public abstract EntryRenderer createRenderer();

    public abstract ConnectionItemHolder createHolder(Leg leg);

    /** Shows the legs with their times, or the minutes until them when counting down. */
    public void setEntries(List<Leg> legs, boolean countdown) {
        this.legs = legs;
        setText(renderer.render(legs, countdown));
    }
}
