package app.tariff;

import android.app.Activity;

import app.base.ScreenStack;
import app.ui.util.AppUiKt;
import de.talnolor.data.ExternalLink;

/**
 * Opens the links of the tariff lists: shop pages, ticket libraries, web shops, tariff screens.
 */
public class TariffActions {

    public final Activity activity;
    public final ScreenStack navigation;

    public TariffActions(Activity activity, ScreenStack navigation) {
        this.activity = activity;
        this.navigation = navigation;
    }

    /** Whether the link could be opened. */
    public boolean openLink(ExternalLink link) {
        return link != null && AppUiKt.openExternalLink(activity, link, navigation, "tariff");
    }
}
