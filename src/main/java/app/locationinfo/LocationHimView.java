/*
 * Rebuilds a vertical list of text rows from a location's messages each time a location is set,
 * skipping null and invisible messages. The view shows only when at least one row was added.
 */
package app.locationinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.Notice;

import de.talnolor.data.Location;

/**
 * The messages (HIM) of a location: title and text of each visible message; hidden when there
 * are none.
 */
public class LocationHimView extends LinearLayout {
    public LocationHimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLocation(Location location) {
        removeAllViews();
        // A null location counts as zero messages, so the view ends up empty and gone.
        int count = location != null ? location.getMessageCount() : 0;
        for (int i = 0; i < count; i++) {
            Notice message = location.getMessage(i);
            if (message == null || !message.isVisible()) {
                continue;
            }
            TextView text = new TextView(getContext());
            String title = message.getTitle();
            String body = message.getBody();
            // Either part alone is used when the other is empty; a non-empty title "A" and body
            // "B" give the two lines "A" and "B".
            text.setText(TextUtils.isEmpty(title) ? body : TextUtils.isEmpty(body) ? title : title + "\n" + body);
            addView(text);
        }
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
