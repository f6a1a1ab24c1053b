/*
 * Connection-planner action that first adjusts the shared request held by
 * ConnectionRequestFactory.requestHolder and then builds its screen through
 * MapRequest.FilterDialog.
 */
package de.talnolor.app.menu.navigationactions;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.core.request.MapRequest;
import app.core.screen.BaseScreen;
import app.search.support.ConnectionRequestHolder;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;

public final class ConnectionSearch extends DefaultStackNavigationAction {

    public static final ConnectionSearch INSTANCE = new ConnectionSearch();

    public ConnectionSearch() {
        super("connection", R.string.haf_nav_title_planner, de.talnolor.android.R.drawable.haf_menu_planner);
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        ConnectionRequestHolder requestHolder = ConnectionRequestFactory.requestHolder;
        // The cast assumes the holder currently holds a ConnectionProduct.
        ConnectionProduct connectionProduct = (ConnectionProduct) requestHolder.get();
        // Turned off so that the screen does not start a search when it opens.
        connectionProduct.autoSearch = false;
        Intent intent = activity.getIntent();
        // Stays -1 only if there is no intent or it has no extras. If extras exist without the
        // key, Bundle.getInt gives 0, so the field becomes 0 and not -1.
        int connectionVerbund = -1;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                connectionVerbund = extras.getInt("de.talnolor.android.EXTRA_CONNECTION_VERBUND");
            }
        }
        connectionProduct.connectionVerbund = connectionVerbund;
        // Written back so the changed request is what other readers of the holder now see.
        requestHolder.set(connectionProduct);

        MapRequest.FilterDialog builder = new MapRequest.FilterDialog();
        builder.request = connectionProduct;
        builder.plan = true;
        // Boolean.FALSE disables restoring a saved filter for this screen.
        builder.restoreFilter = Boolean.FALSE;
        return builder.build();
    }
}
