package app.tariff;

import android.content.Context;
import android.net.Uri;

import app.core.screen.WebScreen;

/**
 * A tariff's own web page. Links within the page's site load here; links elsewhere go to the
 * link handler.
 */
public class EmbeddedTariffScreen extends WebScreen {

    public final TariffBuilder.TariffFare tariffDefinition;
    public final TariffLinkHandler linkHandler;

    public EmbeddedTariffScreen(String url, TariffBuilder.TariffFare tariffDefinition, TariffLinkHandler linkHandler) {
        super(url, tariffDefinition != null ? tariffDefinition.name : null, false);
        this.tariffDefinition = tariffDefinition;
        this.linkHandler = linkHandler;
    }

    @Override
    public boolean handleLink(Context context, String link) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.equals(Uri.parse(link).getHost())) {
            return super.handleLink(context, link);
        }
        return linkHandler.onLinkClicked(context, link);
    }
}
