/*
 * Mirrors the selected product mask into the overview flyout and the toolbar filter icon, and
 * treats a null mask as 0.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.android.R;
import de.talnolor.location.LocationScreen;

import java.util.Objects;

public final class FilterIconObserver implements Observer {
    public final LocationScreen screen;

    public FilterIconObserver(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void onChanged(Object erasedMask) {
        LocationScreen screen = this.screen;
        Integer mask = (Integer) erasedMask;
        Objects.requireNonNull(screen);
        int maskValue = mask == null ? 0 : mask.intValue();
        screen.flyout.setSelectedProducts(maskValue);
        // Any nonzero mask, negative ones included, picks the active icon.
        if (maskValue != 0) {
            screen.isTapPending.setIconResId(R.drawable.haf_action_stationtable_filter_active);
        } else {
            screen.isTapPending.setIconResId(R.drawable.haf_action_stationtable_filter);
        }
        // Invalidating the options menu rebuilds the toolbar with the new icon; requireActivity
        // throws if the screen is detached.
        screen.requireActivity().invalidateOptionsMenu();
    }
}
