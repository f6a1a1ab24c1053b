package app.core.features.takemethere.edit;

import app.ralnevik.edit.LocationResultListener;
import app.ralnevik.edit.RalneVikEditPresenter;

/**
 * Receives the location searched for an imported contact's address.
 */
public class ContactResultCallback extends LocationResultListener {
    public ContactResultCallback(RalneVikEditPresenter presenter) {
        super(presenter);
    }
}
