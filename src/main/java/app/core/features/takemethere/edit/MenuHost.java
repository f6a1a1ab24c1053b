package app.core.features.takemethere.edit;

import app.base.HostContext;
import app.core.screen.BaseScreen;
import app.ralnevik.edit.RalneVikEditPresenter;

/**
 * Presenter of the map-less (kids) edit screen of a saved destination.
 */
public class MenuHost extends RalneVikEditPresenter {
    public MenuHost(HostContext context, TextItemModel model, BaseScreen screen) {
        super(context, model, screen);
    }
}
