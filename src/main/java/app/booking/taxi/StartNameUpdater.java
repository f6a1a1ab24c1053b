/*
 * Runnable, posted to the UI thread, that writes the chosen location's name into the start text
 * input of the listener's fragment. It does nothing when the fragment has no view or the view has
 * no such input.
 */
package app.booking.taxi;

import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Location;

public final class StartNameUpdater implements Runnable {
    public final Location location;
    public final LocationSelectListener listener;

    public StartNameUpdater(Location location, LocationSelectListener listener, Location selectedLocation) {
        this.location = location;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // getView returns null before the view is created and after it is destroyed, so this check
        // covers a run that arrives late.
        View view = this.listener.fragment.getView();
        if (view != null) {
            TextView startFilter = view.findViewById(R.id.text_input_start);
            if (startFilter != null) {
                startFilter.setText(this.location.getName());
            }
        }
    }
}
