/*
 * Opens a web content screen for the configured INFO_URL under the live map on-time title, with
 * the given title as subtitle. The URL is resolved through UrlBuilder against the activity each
 * time the action runs.
 */
package app.base;

import de.talnolor.app.menu.navigationactions.OnTime;
import de.talnolor.common.R;

import app.net.UrlBuilder;
import app.web.WebContentScreen;

public class LiveMapOnTimeAction implements Runnable {

    public final BaseNavigationActivity activity;
    public final String title;

    public LiveMapOnTimeAction(BaseNavigationActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        String infoUrl = UrlBuilder.resolveUrl(activity, AppConfig.instance.properties.getString("INFO_URL", ""));
        WebContentScreen review = new WebContentScreen(infoUrl, activity.getString(R.string.haf_livemap_ontime));
        review.subtitle = title;
        // Pushes the screen onto the activity's screen navigation, tagged with the OnTime
        // navigation action.
        activity.screenNavigation.showScreen(review, OnTime.INSTANCE, 12);
    }

}
