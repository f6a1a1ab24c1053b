/*
 * Runs the action of one More-screen button, chosen by the index given at construction. Indices 0
 * to 4 push settings, the legal web page, the service web view, open the app info dialog, or push
 * the COVID web page; each push uses 7 as its second argument. The owner is cast to MoreFragment
 * in every branch.
 */
package app.bottomnav;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.screens.SettingsFragment;
import app.ui.util.AppInfoUtils;
import app.base.AppConfig;
import app.info.AppInfoDialog;
import app.core.screen.WebScreen;
import app.util.AppUtils;
import app.net.UrlBuilder;

public final class MoreClickListener implements View.OnClickListener {

    private static final int FIRST_INDEX=0;

    public final int index;
    /**
     * Every branch casts this to MoreFragment, so it must be one.
     */
    public final Object owner;

    public MoreClickListener(int index, Object owner) {
        this.index=index;
        this.owner=owner;
    }

    @Override
    public final void onClick(View v) {
        switch(index) {
            case FIRST_INDEX:
                ((MoreFragment) owner).getScreenStack().push(new SettingsFragment(),7);
                break;
            case FIRST_INDEX+1:
                MoreFragment fragment = (MoreFragment) owner;
                // The configured legal address is resolved against the fragment's context before a
                // query can be appended.
                Uri.Builder builder = Uri.parse(UrlBuilder.resolveUrl(fragment.requireContext(), AppConfig.instance.configStore.getConfigString("URL_LEGAL", ""))).buildUpon();
                // The value stored under URL_INFO_VERNO is the query parameter name and the
                // version number is its value; for example, a name of v and version 42 append
                // v=42.
                if (AppConfig.instance.configStore.properties.containsKey("URL_INFO_VERNO")) {
                    builder.appendQueryParameter(AppConfig.instance.configStore.getConfigString("URL_INFO_VERNO", ""),
                            String.valueOf(AppUtils.getVersionNumber()));
                }
                WebScreen legalScreen = new WebScreen(builder.build().toString(),fragment.getString(R.string.haf_bnav_nav_title_legal),false);
                legalScreen.trackingName = "db-legal";
                fragment.getScreenStack().push(legalScreen,7);
                break;
            case FIRST_INDEX+2:
                ((MoreFragment) owner).getScreenStack().push(AppInfoUtils.createWebview(((MoreFragment) owner).getActivity()), 7);
                break;
            case FIRST_INDEX+3:
                new AppInfoDialog(((MoreFragment)owner).requireContext()).show();
                break;
            case FIRST_INDEX+4:
                Context context = ((MoreFragment) owner).getContext();
                // The title is null when the fragment has no context.
                WebScreen covidScreen = new WebScreen(AppConfig.instance.configStore.getConfigString("URL_COVID_WEBVIEW", null),context!=null? context.getString(R.string.haf_bnav_covid_title):null,false);
                ((MoreFragment) owner).getScreenStack().push(covidScreen,7);
                break;
            default:
                // Any index outside 0 to 4 ends here.
                throw new NullPointerException();
        }
    }
}
