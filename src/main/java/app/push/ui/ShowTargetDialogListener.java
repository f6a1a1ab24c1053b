/*
 * Opens the arrival picker for the boarding selection screen. Location names after the current
 * departure fill a plain ArrayAdapter, and a TargetSelectedListener maps the tapped name back to
 * an index. The dialog's title is the target string.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;


import de.talnolor.common.R;
import de.talnolor.data.Location;

public final class ShowTargetDialogListener implements View.OnClickListener {
    public final AboBoardingSelectionFragment screen;

    public ShowTargetDialogListener(AboBoardingSelectionFragment aboBoardingSelectionFragment) {
        this.screen = aboBoardingSelectionFragment;
    }

    @Override
    public final void onClick(View view) {
        AboBoardingSelectionFragment aboBoardingSelectionFragment = this.screen;
        AlertDialog.Builder builder = new AlertDialog.Builder(aboBoardingSelectionFragment.getContext());
        String string = aboBoardingSelectionFragment.getContext().getResources().getString(R.string.haf_push_target);
        builder.setTitle(string);
        ArrayAdapter arrayAdapter = new ArrayAdapter(aboBoardingSelectionFragment.getContext(), 17367043);
        // offer only the stops after the selected departure
        int i = aboBoardingSelectionFragment.departureIndex;
        // Example: with five locations and departureIndex 1, indices 2, 3 and 4 are offered; a
        // departure on the last stop leaves the list empty.
        while (true) {
            i++;
            Location[] locations = aboBoardingSelectionFragment.locations;
            if (i >= locations.length) {
                break;
            }
            // Names are added only while arrivalStops is non-null; otherwise the loop still runs
            // to the end and the dialog lists nothing.
            if (aboBoardingSelectionFragment.arrivalStops != null) {
                arrayAdapter.add(locations[i].getName());
            }
        }
        TargetSelectedListener targetSelectedListener = new TargetSelectedListener(aboBoardingSelectionFragment, arrayAdapter);
        builder.setAdapter(arrayAdapter, targetSelectedListener);
        builder.show();
    }
}
