/*
 * Exercises the link handling in AppUiKt. getExternalLink turns a JSON content wrapper into an
 * ExternalLink, and openExternalLink dispatches it by ContentType to a browser intent, a web
 * screen, an embedded tariff screen or the tariff overview, returning whether anything opened. The
 * single test sets the ticketing config before the activity starts. It then walks through the link
 * types on one screen stack, so each opened screen replaces the one before it in the MAIN slot.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.core.screen.WebScreen;
import app.json.model.JsonContentWrapper;
import app.model2.ContentType;
import app.tariff.EmbeddedTariffScreen;
import app.tariff.TariffBuilder;
import app.tariff.TariffOverviewScreen;
import app.ui.util.AppUiKt;
import de.talnolor.app.MainConfig;
import de.talnolor.data.ExternalLink;

/** The link dispatcher of the tariff, location and details screens: each link type reaches its target. */
@RunWith(RobolectricTestRunner.class)
public class ExternalLinkTest {

    /**
     * Builds a content object in the shape the wrapper reads: a type name, plus a payload
     * Base64-encoded with NO_WRAP so no line break is appended to the encoded text.
     */
    static JsonObject content(String type, String content) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("content", Base64.encodeToString(content.getBytes(), Base64.NO_WRAP));
        return json;
    }

    @Test
    public void linksOpenTheirTargetsAndAbsentTicketLibrariesFallBack() {
        // the EOS ticket shop library is configured but not in the app
        MainConfig.instance.configStore.entries.put("TICKETING_SYSTEM", "2");
        // The config entry is put before the start, so the activity is created with that ticketing
        // system already set.
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        ScreenStack navigation = activity.screenNavigation;

        // a library tariff falls back to the content's alternative: the shop's page outside the app
        JsonObject itinerary = new JsonObject();
        // The primary content is a library tariff; contentAlt lists alternatives as an array, here
        // a single external URL.
        itinerary.add("content", content("TARIFF_WITH_LIB", "product-7"));
        JsonArray alternatives = new JsonArray();
        alternatives.add(content("URL_EXT", "https://shop.talnolor.test/product-7"));
        itinerary.add("contentAlt", alternatives);
        // The resolved link takes the alternative's type, URL_EXT, not the primary
        // TARIFF_WITH_LIB.
        ExternalLink link = AppUiKt.getExternalLink(activity, new JsonContentWrapper(itinerary), null);
        assertEquals(ContentType.URL_EXT, link.getType());
        // An external URL leaves the app as an ACTION_VIEW intent carrying the URL as its data.
        assertTrue(AppUiKt.openExternalLink(activity, link, navigation, "tariff"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.talnolor.test/product-7", browser.getDataString());

        // an internal page opens in the app
        ExternalLink page = new ExternalLink("Fares", null, ContentType.URL_INT, "http://127.0.0.1:18080/fares");
        assertTrue(AppUiKt.openExternalLink(activity, page, navigation, "tariff"));
        // idle lets the stack push the web screen before the MAIN slot is read.
        AppStart.idle();
        assertEquals("http://127.0.0.1:18080/fares", ((WebScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN)).url);

        // a tariff's own page: its site's links load in place, others open outside the app
        ExternalLink embedded = new ExternalLink(null, null, ContentType.URL_INT_EMBEDDED, "http://127.0.0.1:18080/tariff/zone-a");
        // The fare definition is attached to the link before it is opened, for the embedded screen
        // to use.
        embedded.setTariffDefinition(new TariffBuilder.TariffFare("Zone A", null, "2.60 €", null, null));
        assertTrue(AppUiKt.openExternalLink(activity, embedded, navigation, "tariff"));
        AppStart.idle();
        EmbeddedTariffScreen tariffPage = (EmbeddedTariffScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // false means the page's WebView loads the link itself; true means the screen handled it,
        // here by starting an outside activity whose data is the link.
        assertFalse(tariffPage.handleLink(activity, "http://127.0.0.1:18080/tariff/zone-b"));
        assertTrue(tariffPage.handleLink(activity, "https://shop.talnolor.test/zone-a"));
        assertEquals("https://shop.talnolor.test/zone-a", shadowOf(activity).getNextStartedActivity().getDataString());

        // the app's own tariff overview, for a tariff summary
        ExternalLink overview = new ExternalLink(null, null, ContentType.APP_CTX, "TariffOverviewScreen");
        // An empty summary, with empty lists and every flag false, is attached for the overview to
        // show.
        overview.setTariffInfoBox(new TariffBuilder.TariffSummary(new ArrayList<>(), Collections.emptyList(),
                false, false, false, false, null, null));
        assertTrue(AppUiKt.openExternalLink(activity, overview, navigation, "tariff"));
        AppStart.idle();
        // An APP_CTX link names a screen of the app; here it opens the tariff overview.
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof TariffOverviewScreen);

        // the web shop needs the trip's reconstruction key; the absent library opens nothing
        assertFalse(AppUiKt.openExternalLink(activity, new ExternalLink(null, null, ContentType.TARIFF_WITH_WEB, "single"), navigation, "tariff"));
        assertFalse(AppUiKt.openExternalLink(activity, new ExternalLink(null, null, ContentType.TARIFF_WITH_HANSE_COM_LIB, "single"), navigation, "tariff"));
        // A link built with no arguments carries no type or target and opens nothing.
        assertFalse(AppUiKt.openExternalLink(activity, new ExternalLink(), navigation, "tariff"));
    }
}
