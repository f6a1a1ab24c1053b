/*
 * Handles a pick in the departure dialog of the boarding selection screen. The chosen adapter text
 * is matched by name against the screen's locations to set departureIndex, and arrivalIndex is
 * pushed past it when needed. The stop summaries are then refreshed and the dialog closes.
 */
package app.push.ui;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import de.talnolor.data.Location;

import java.util.Objects;

public final class OriginSelectedListener implements DialogInterface.OnClickListener {
    public final AboBoardingSelectionFragment screen;
    public final ArrayAdapter adapter;

    public OriginSelectedListener(AboBoardingSelectionFragment aboBoardingSelectionFragment, ArrayAdapter arrayAdapter) {
        this.screen = aboBoardingSelectionFragment;
        this.adapter = arrayAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AboBoardingSelectionFragment aboBoardingSelectionFragment = this.screen;
        ArrayAdapter arrayAdapter = this.adapter;
        Objects.requireNonNull(aboBoardingSelectionFragment);
        // The raw adapter item is cast to String; a null item skips the search and leaves
        // departureIndex unchanged.
        String item = (String) arrayAdapter.getItem(i);
        int index = 0;
        if (item != null) {
            while (true) {
                Location[] locations = aboBoardingSelectionFragment.locations;
                if (index >= locations.length) {
                    break;
                } else if (item.equals(locations[index].getName())) {
                    aboBoardingSelectionFragment.departureIndex = index;
                    break;
                } else {
                    index++;
                }
            }
        }
        // keep the arrival behind the newly selected departure
        int arrivalIndex = aboBoardingSelectionFragment.arrivalIndex;
        int departureIndex = aboBoardingSelectionFragment.departureIndex;
        // Example: departure 3 with arrival 2 moves the arrival to 4, while departure 3 with
        // arrival 5 is left alone.
        if (arrivalIndex <= departureIndex) {
            aboBoardingSelectionFragment.arrivalIndex = departureIndex + 1;
        }
        aboBoardingSelectionFragment.refreshStopSummaries();
        dialogInterface.dismiss();
    }
}
