/*
 * Handles a pick in the arrival dialog built by ShowTargetDialogListener. The tapped name is
 * looked up in the screen's locations, the first match becomes arrivalIndex, and the stop
 * summaries are refreshed before the dialog closes.
 */
package app.push.ui;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import de.talnolor.data.Location;

import java.util.Objects;

public final class TargetSelectedListener implements DialogInterface.OnClickListener {
    public final AboBoardingSelectionFragment screen;
    public final ArrayAdapter adapter;

    public TargetSelectedListener(AboBoardingSelectionFragment screen, ArrayAdapter adapter) {
        this.screen = screen;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AboBoardingSelectionFragment aboBoardingSelectionFragment = this.screen;
        ArrayAdapter arrayAdapter = this.adapter;
        Objects.requireNonNull(aboBoardingSelectionFragment);
        // The adapter is raw, so the item is cast back to the String name the dialog listed.
        String item = (String) arrayAdapter.getItem(i);
        int index = 0;
        // A null item or an unmatched name leaves arrivalIndex unchanged; unlike the departure
        // handler, this handler never adjusts the other index.
        if (item != null) {
            while (true) {
                Location[] locations = aboBoardingSelectionFragment.locations;
                if (index >= locations.length) {
                    break;
                } else if (item.equals(locations[index].getName())) {
                    aboBoardingSelectionFragment.arrivalIndex = index;
                    break;
                } else {
                    index++;
                }
            }
        }
        aboBoardingSelectionFragment.refreshStopSummaries();
        dialogInterface.dismiss();
    }
}
