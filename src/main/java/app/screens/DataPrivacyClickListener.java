/*
 * Click handler for the data-privacy settings entry. It logs a tracking event, then builds
 * web-screen arguments from the privacy link resource (resolved through UrlBuilder) and the
 * privacy title, and asks the owning fragment's navigation to show them.
 */
package app.screens;

import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

import app.net.UrlBuilder;
import app.core.screen.WebScreenArgs;

public final class DataPrivacyClickListener implements View.OnClickListener
{
    public final SettingsFragment owner;

    @Override
    public final void onClick(View v)
    {
        SettingsFragment owner = this.owner;

        Webbug.trackEvent("settings-button-pressed",
                new Webbug.KeyValue("type", "data-privacy"));

        WebScreenArgs webScreenArgs = new WebScreenArgs(
                UrlBuilder.resolveUrl(owner.requireContext(), owner.requireContext().getString(de.talnolor.common.R.string.haf_privacy_link_url)),
                owner.requireContext().getString(de.talnolor.common.R.string.haf_nav_title_privacy),
                false, false);
        // Set on the arguments after construction so the privacy page opens full screen.
        webScreenArgs.fullScreen = true;

        // The owner must still be attached here, because requireContext was called above to build
        // the arguments.
        owner.getNavigation().showScreen(webScreenArgs, 7);
    }

    public DataPrivacyClickListener(SettingsFragment reference)
    {
        owner = reference;
    }
}
