/*
 * Maps each entry of the editor's icon popup menu to one presenter action: opening the map picker,
 * editing initials, starting the camera helper or showing the icon picker.
 */
package app.ralnevik.edit;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.core.features.takemethere.edit.InitialsResultHandler;
import app.ralnevik.ui.InitialsEditFragment;
import de.talnolor.common.R;

/**
 * The icon menu of the editor: a listed icon, initials, a camera photo or a gallery image.
 */
public class IconMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final RalneVikEditPresenter presenter;

    public IconMenuItemClickListener(RalneVikEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ralnevik_icon_edit_icon) {
            presenter.openMapPicker();
        } else if (id == R.id.ralnevik_icon_edit_initials) {
            // The initials screen opens prefilled with the item's current initials.
            InitialsEditFragment screen = new InitialsEditFragment(presenter.fragment, presenter.model.item.getInitials());
            // The callback is set before the screen is shown, so the edited initials go back into
            // the presenter's model.
            screen.callback = new InitialsResultHandler(presenter.model);
            presenter.fragment.getViewNavigation().show(screen, 7);
        } else if (id == R.id.calrotro_action_camera) {
            presenter.photoHelper.start();
        } else if (id == R.id.calrotro_action_gallery) {
            presenter.showIconPicker();
        } else {
            // Ids not handled here return false, leaving the click to the menu's other handlers.
            return false;
        }
        return true;
    }
}
