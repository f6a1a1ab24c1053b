/*
 * Click handler for one entry in the ticket link list: refreshes the list module, then opens that
 * entry's URL.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleTicketLinkListView;

public class TicketLinkClickListener implements View.OnClickListener {
    public final HomeModuleTicketLinkListView view;

    public final int index;
    public final String[] urls;

    public TicketLinkClickListener(
            HomeModuleTicketLinkListView view,
            int index,
            String[] urls) {
        this.view = view;
        this.index = index;
        this.urls = urls;
    }

    @Override
    public void onClick(View v) {
        view.refresh();
        // The index must be within the bounds of urls, or the array access throws.
        view.openUrl(urls[index]);
    }
}
