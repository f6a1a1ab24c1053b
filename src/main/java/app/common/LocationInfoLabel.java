package app.common;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label a map shows over its content for the selected location; a tap on it runs the given
 * listener (for example expanding the map).
 */
public class LocationInfoLabel extends AppCompatTextView {

    public LocationInfoLabel(Context context, View.OnClickListener listener) {
        super(context);
        setOnClickListener(listener);
    }
}
