/*
 * Refreshes the favorite button of a connection header each time it runs. The button is shown only
 * when the header has favorites enabled, and then its icon and spoken description are taken from
 * the header's current favorite state.
 */
package app.map.productline;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionHeaderView;

public class ConnectionHeaderUpdater implements Runnable {

    public final ConnectionHeaderView header;

    public ConnectionHeaderUpdater(ConnectionHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        // When favorites are disabled the button is set to GONE, so it also takes no layout space.
        if (this.header.isFavoriteEnabled()) {
            this.header.favoriteButton.setVisibility(View.VISIBLE);
            this.header.favoriteButton.setImageDrawable(this.header.getFavoriteIcon());
            // The description names the action a tap would do: remove when the connection is
            // already a favorite, add otherwise.
            this.header.favoriteButton.setContentDescription(this.header.getResources().getString(this.header.isFavorite() ?
                    R.string.haf_descr_conn_remove_favorite :
                    R.string.haf_descr_conn_add_favorite
            ));
        } else {
            this.header.favoriteButton.setVisibility(View.GONE);
        }
    }
}
