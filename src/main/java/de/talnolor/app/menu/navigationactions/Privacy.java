/*
 * Wide stack action with tag "privacy" that shows the privacy link URL in a web view titled with
 * the privacy title. The URL comes from a string resource and is resolved through UrlBuilder.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.net.UrlBuilder;
import app.core.screen.BaseScreen;
import app.core.screen.WebViewScreen;


public final class Privacy extends DefaultStackNavigationAction {
    public static final Privacy INSTANCE = new Privacy();

    public Privacy() {
        super("privacy", R.string.haf_nav_title_privacy, de.talnolor.android.R.drawable.haf_menu_privacy);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        WebViewScreen webScreen = new WebViewScreen(UrlBuilder.resolveUrl(activity,
            activity.getResources().getString(R.string.haf_privacy_link_url)),
            activity.getResources().getString(R.string.haf_nav_title_privacy), false, false);
        // fixedContent is set after construction but before the screen is returned, so it is
        // already in place when the caller receives the screen.
        webScreen.fixedContent = true;
        return webScreen;
    }

    @Override
    public boolean isWide() {
        return true;
    }
}
