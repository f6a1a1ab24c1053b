/*
 * Wide stack action with tag "ontime" that shows the URL from the INFO_URL property. It uses an
 * OnTimeScreen when line push is enabled and a plain web view otherwise.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.base.AppConfig;
import app.net.UrlBuilder;
import app.core.ontime.OnTimeScreen;
import app.core.screen.BaseScreen;
import app.core.screen.WebViewScreen;


public final class OnTime extends DefaultStackNavigationAction {
    public static final OnTime INSTANCE = new OnTime();

    public OnTime() {
        super("ontime", R.string.haf_nav_title_ontime, de.talnolor.android.R.drawable.haf_menu_ontime);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        // INFO_URL defaults to null when absent, and that null is passed to UrlBuilder.resolveUrl
        // in both branches.
        String url = AppConfig.instance2.properties.getString("INFO_URL", null);

        if (AppConfig.instance2.isLinePushEnabled()) {
            return new OnTimeScreen(UrlBuilder.resolveUrl(activity, url),
                activity.getString(R.string.haf_nav_title_ontime));
        } else {
            // Without line push, the web view is titled with the traffic-situation string instead
            // of the on-time title.
            return new WebViewScreen(UrlBuilder.resolveUrl(activity, url),
                activity.getString(R.string.haf_traffic_situation), true);
        }
    }

    @Override
    public boolean isWide() {
        return true;
    }
}
