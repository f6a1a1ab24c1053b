package de.talnolor.home.view;

import android.content.Context;
import android.widget.Button;

import app.base.HostContext;
import app.home.module.TicketLinkClickListener;
import app.web.WebContentScreen;
import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.Home;

/**
 * The ticket links module: a button for each ticket link (haf_home_module_ticketlink_titles and
 * _urls); a tap opens the link's page.
 */
public class HomeModuleTicketLinkListView extends HomeModuleView {
    public final String[] titles;

    public HomeModuleTicketLinkListView(Context context, HostContext host) {
        super(context);
        this.host = host;
        titles = context.getResources().getStringArray(R.array.haf_home_module_ticketlink_titles);
        String[] urls = context.getResources().getStringArray(R.array.haf_home_module_ticketlink_urls);
        for (int i = 0; i < titles.length && i < urls.length; i++) {
            Button link = new Button(context);
            link.setText(titles[i]);
            link.setOnClickListener(new TicketLinkClickListener(this, i, urls));
            addView(link, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The link's page in the web screen, under the module's caption. */
    public void openUrl(String url) {
        dismissContent();
        host.getNavigation().navigate(new WebContentScreen(url, captionView.getText()), Home.INSTANCE, 7);
    }
}
