package app.core.ui.takemethere.edit;

import app.ralnevik.ui.RalneVikListFragment;

/**
 * The saved "take me there" destinations as the menu's edit entry opens them.
 */
public class EditTakeMeThereScreen extends RalneVikListFragment {
}
