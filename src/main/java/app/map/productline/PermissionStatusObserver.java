/*
 * Mirrors a permission state onto a settings button. Each emitted PermissionHelper.State is mapped
 * by ordinal to one of the entry's three status values, granted, limited or missing, together with
 * a flag; null emissions are ignored.
 */
package app.map.productline;

import androidx.lifecycle.Observer;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.ui.view.ShowPermissionButton;

import app.core.util.PermissionHelper;

import java.util.Objects;

public final class PermissionStatusObserver implements Observer {
    public final ShowPermissionButton button;
    public final SettingsEntry statusSource;

    public PermissionStatusObserver(ShowPermissionButton showPermissionButton, SettingsEntry settingsEntry) {
        this.button = showPermissionButton;
        this.statusSource = settingsEntry;
    }

    @Override
    public final void onChanged(Object t) {
        SettingsButton settingsButton = this.button;
        SettingsEntry settingsEntry = this.statusSource;
        PermissionHelper.State state = (PermissionHelper.State) t;
        Objects.requireNonNull(settingsButton);
        if (state != null) {
            // The mapping goes by ordinal: 0 gives granted with true, 2 gives limited with true,
            // and every other ordinal, for example 1, gives missing with false. Reordering the
            // enum constants changes this mapping.
            int ordinal = state.ordinal();
            if (ordinal == 0) {
                settingsButton.setStatus(settingsEntry.grantedStatus, true);
            } else if (ordinal != 2) {
                settingsButton.setStatus(settingsEntry.missingStatus, false);
            } else {
                settingsButton.setStatus(settingsEntry.limitedStatus, true);
            }
        }
    }
}
