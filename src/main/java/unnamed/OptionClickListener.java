/*
 * One click-listener class serves three option rows of an OptionsScreen, chosen by variant. Each
 * click passes the screen, the current value of a Kotlin Ref.IntRef and a pair of screen
 * singletons to OptionsScreen.applyOption. The IntRef is read when the click happens, so changes
 * made to it after the listener was built are seen.
 */
package unnamed;

import kotlin.jvm.internal.Ref;
import android.view.View;

import app.screens.OptionsScreen;
import app.screens.AlertSelectionScreen;
import app.screens.AlertScreen;
import app.screens.AboSelectionScreen;
import app.screens.ConnectionScreen;
import app.screens.ArrivalSelectionScreen;
import app.screens.DepartureSelectionScreen;


public final class OptionClickListener implements View.OnClickListener {

    // selects which of the click actions below is performed
    public final int variant;
    public final Object screen;
    public final Object valueRef;
    public final boolean enabled;

    public OptionClickListener(int variant, Object screen, Object valueRef, boolean enabled) {
        this.variant = variant;
        this.screen = screen;
        this.valueRef = valueRef;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                // Every variant passes the same screen and IntRef value; only the two singleton
                // screens after them differ, and within each pair the first one listed is passed
                // first.
                OptionsScreen.applyOption((OptionsScreen) this.screen, ((Ref.IntRef) this.valueRef).element, AlertSelectionScreen.INSTANCE, AlertScreen.INSTANCE);
                return;
            case 1:
                OptionsScreen.applyOption((OptionsScreen) this.screen, ((Ref.IntRef) this.valueRef).element, AboSelectionScreen.INSTANCE, ConnectionScreen.INSTANCE);
                return;
            case 2:
                OptionsScreen.applyOption((OptionsScreen) this.screen, ((Ref.IntRef) this.valueRef).element, ArrivalSelectionScreen.INSTANCE, DepartureSelectionScreen.INSTANCE);
                return;
            default:
                // throw null raises NullPointerException for a variant outside 0 to 2.
                throw null;
        }
    }
}
