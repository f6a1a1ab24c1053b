package app.core.features.takemethere.edit;

import app.ralnevik.edit.RalneVikItemModel;
import app.ralnevik.ui.InitialsEditFragment;

/**
 * Receives the initials entered for a destination: the initials editor sets them on this model.
 */
public class InitialsResultHandler implements InitialsEditFragment.InitialsCallback {
    public final RalneVikItemModel model;

    public InitialsResultHandler(RalneVikItemModel model) {
        this.model = model;
    }
}
