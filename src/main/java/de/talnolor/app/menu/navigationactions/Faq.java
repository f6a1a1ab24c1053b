/*
 * Action that shows the page from the URL_FAQ config property in a WebScreen titled with the FAQ
 * string, and reports itself as wide.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.base.AppConfig;
import app.core.screen.BaseScreen;
import app.core.screen.WebScreen;
import app.net.UrlBuilder;

public final class Faq extends DefaultStackNavigationAction {

    public static final Faq INSTANCE = new Faq();

    public Faq() {
        super("faq", R.string.haf_nav_title_faq, de.talnolor.android.R.drawable.haf_menu_info);
    }

    @Override
    public boolean isWide() {
        return true;
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        // The URL is resolved through UrlBuilder on each call, with null passed on if URL_FAQ is
        // not configured.
        WebScreen faq = new WebScreen(UrlBuilder.resolveUrl(activity,
                AppConfig.instance.properties.get("URL_FAQ", null)),
                activity.getResources().getString(R.string.haf_nav_title_faq), false, false);
        // Given the same "faq" value as the action's tag.
        faq.screenTag = "faq";
        return faq;
    }

}
