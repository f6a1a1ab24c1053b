package app.tariff;

import android.app.Activity;
import android.content.Context;

import app.base.ScreenStack;
import app.core.screen.WebScreen;
import app.model2.ContentType;
import de.talnolor.data.ExternalLink;

/**
 * Opens the links of an embedded tariff page like the tariff list's links, as external URLs.
 */
public class TariffLinkHandler extends TariffActions implements WebScreen.LinkHandler {

    public TariffLinkHandler(Activity activity, ScreenStack navigation) {
        super(activity, navigation);
    }

    @Override
    public boolean onLinkClicked(Context context, String link) {
        return openLink(new ExternalLink(null, null, ContentType.URL_EXT, link));
    }
}
