package app.core.features.takemethere.edit;

import app.ralnevik.edit.RalneVikItemModel;
import app.ralnevik.ui.IconPickerFragment;

/**
 * Receives the icon picked for a destination: the picker sets it on this model.
 */
public class IconSelectionHandler implements IconPickerFragment.IconPickerCallback {
    public final RalneVikItemModel model;

    public IconSelectionHandler(RalneVikItemModel model) {
        this.model = model;
    }
}
