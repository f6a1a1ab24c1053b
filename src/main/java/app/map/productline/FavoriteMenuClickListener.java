/*
 * Handles picks in the favorite popup menu of the connection overview header. Each item id maps to
 * a save or remove action on one of three targets: the whole request, its start or its
 * destination. The matching HistoryManager call is made, and then the menu is told the new state.
 */
package app.map.productline;

import androidx.appcompat.widget.PopupMenu;
import android.view.MenuItem;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionOverviewHeaderView$FavoriteMenu;

import app.model2.history.HistoryManager;

public class FavoriteMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final ConnectionOverviewHeaderView$FavoriteMenu outer;

    public FavoriteMenuClickListener(ConnectionOverviewHeaderView$FavoriteMenu favoriteMenu) {
        outer = favoriteMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // save is true only for the three save items, so every remove item leaves it false.
        boolean save;
        if (id != R.id.menu_favorite_save_connection_request && id != R.id.menu_favorite_save_start
                && id != R.id.menu_favorite_save_destination) {
            save = false;
        } else {
            save = true;
        }
        if (id != R.id.menu_favorite_save_connection_request && id != R.id.menu_favorite_remove_connection_request) {
            if (id != R.id.menu_favorite_save_start && id != R.id.menu_favorite_remove_start) {
                if (id != R.id.menu_favorite_save_destination && id != R.id.menu_favorite_remove_destination) {
                    // Any other id is not handled: returning false lets the menu pass the click
                    // on, and onFavoriteChanged is not called.
                    return false;
                }
                HistoryManager.setFavorite(outer.this$0.request.destination, save);
            } else {
                HistoryManager.setFavorite(outer.this$0.request.start, save);
            }
        } else {
            HistoryManager.setRequestFavorite(outer.this$0.request, save);
        }
        // Reached only after a HistoryManager update, with the same flag that was written.
        outer.onFavoriteChanged(save);
        return true;
    }
}
