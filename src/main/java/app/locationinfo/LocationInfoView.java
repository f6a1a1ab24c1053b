/*
 * Sets its own text to the location's description and website, each added only when non-empty, and
 * hides itself when the result is empty, which includes a null location.
 */
package app.locationinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.data.Location;

/**
 * The description of a location and its website; hidden when it has neither.
 */
public class LocationInfoView extends AppCompatTextView {
    public LocationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocation(Location location) {
        StringBuilder text = new StringBuilder();
        if (location != null) {
            if (!TextUtils.isEmpty(location.getDescription())) {
                text.append(location.getDescription());
            }
            if (!TextUtils.isEmpty(location.getWebsiteURL())) {
                // The line break goes in only when a description came first, so a website alone
                // starts the text with no blank line.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(location.getWebsiteURL());
            }
        }
        setText(text);
        setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
