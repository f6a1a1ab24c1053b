/*
 * Opens a dialog, titled with the start label, that lists location names from the owner fragment.
 * A tap goes to an OriginSelectedListener built with the same adapter.
 */
package app.push.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.data.Location;

/**
 * Listener for displaying a dialog to choose the start stop from all locations but the last one
 *
 */
public final class LocationChoiceClickListener implements View.OnClickListener {
    public final AboBoardingSelectionFragment owner;

    public LocationChoiceClickListener(AboBoardingSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        String title = owner.getContext().getResources().getString(R.string.haf_push_start);
        builder.setTitle(title);
        ArrayAdapter<String> buttonAdapter = new ArrayAdapter<String>(owner.getContext(),
                android.R.layout.simple_list_item_1);
        // Lists the locations before the last one, so 4 locations give indices 0 to 2, and an
        // empty array lists nothing.
        for (int i = 0; i < owner.locations.length - 1; i++) {
            Location location = owner.locations[i];
            // This check does not depend on the index, so either every name is added or, when
            // departureStops is null, none is and the dialog is empty.
            if (owner.departureStops != null) {
                buttonAdapter.add(location.getName());
            }
        }
        OriginSelectedListener listener = new OriginSelectedListener(owner, buttonAdapter);
        builder.setAdapter(buttonAdapter, listener);
        builder.show();
    }
}
