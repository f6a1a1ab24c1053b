/*
 * Checkbox listener that copies the checked state into MapSettings.walkCirclesEnabled, then
 * notifies the settings with the key WALK_CIRCLE.
 */
package app.offline.ui;

import android.view.View;

import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.ui.view.ProductCheckBox;

import app.map.hint.MapSettings;

public final class WalkCheckListener implements ProductCheckBox.OnCheckedChangeListener {

    public final MapSettings target;

    @Override // de.talnolor.ui.view.ProductCheckBox.OnCheckedChangeListener
    public final void onCheckedChanged(View view, boolean z) {
        MapSettings mapSettings = this.target;
        if (mapSettings != null) {
            // The flag is set before onSettingChanged, so the notification sees the new value;
            // with a null target the change is ignored.
            mapSettings.walkCirclesEnabled = z;
            mapSettings.onSettingChanged("WALK_CIRCLE");
        }
    }

    public WalkCheckListener(QuickSelectionView quickSelectionView, QuickSelectionItem quickSelectionItem, MapSettings mapSettings) {
        this.target = mapSettings;
    }
}
