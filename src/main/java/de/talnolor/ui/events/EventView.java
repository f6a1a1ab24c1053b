/*
 * Row view for one event. setEvent puts the display name, or the plain name when that is empty, in
 * a bold first line. It joins the formatted time and the location name into a second line, which
 * is hidden when both are missing.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.Event;
import app.ui.util.AppUiKt;

/**
 * One event as a row: its name, then its time and place.
 */
public class EventView extends LinearLayout {
    public final TextView nameView;
    public final TextView detailsView;
    public Event event;

    public EventView(Context context) {
        this(context, null);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8 dp converted to pixels and rounded: at density 2.0 this gives 8 * 2 = 16 px on each
        // side.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        detailsView = new TextView(context);
        addView(nameView);
        addView(detailsView);
    }

    public void setEvent(Event event) {
        // event must not be null, since its fields are read straight away.
        this.event = event;
        String name = event.getDisplayName();
        // Falls back to getName when the display name is null or empty.
        nameView.setText(!TextUtils.isEmpty(name) ? name : event.getName());
        StringBuilder details = new StringBuilder();
        if (event.getTimes() != null) {
            details.append(AppUiKt.formatTime(getContext(), event.getTimes()));
        }
        if (event.getLocation() != null && !TextUtils.isEmpty(event.getLocation().getName())) {
            // The separator is added only after a time, so a location on its own shows without a
            // leading comma.
            if (details.length() > 0) {
                details.append(", ");
            }
            details.append(event.getLocation().getName());
        }
        detailsView.setText(details);
        // GONE rather than INVISIBLE, so a row without details shrinks to the name line.
        detailsView.setVisibility(details.length() > 0 ? VISIBLE : GONE);
    }
}
