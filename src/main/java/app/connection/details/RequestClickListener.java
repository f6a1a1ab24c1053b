/*
 * Click listener that toggles the drop-down on the overview screen's connectionSearch, which must
 * be set when the click happens.
 */
package app.connection.details;

import android.view.View;

public class RequestClickListener implements View.OnClickListener {
    public final ConnectionOverviewScreen screen;

    public RequestClickListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.connectionSearch.toggleDropDown();
    }
}
