/*
 * Runs booking flows against a local HCI server and a local booking API. offer posts an offer
 * request to the booking API, and taxiLink wraps the answer's code and price into the kind of
 * external link a trip carries; the tests open that link the way the app does. screen, waitFor,
 * dialog and click poll the UI through AppStart.waitUntil because answers come back on other
 * threads. The sign-in token in Storage decides whether a booking form books or asks to sign in,
 * so each test sets or clears it first. The booking server is started once per JVM, and its
 * address is written into the config before every test.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.ScreenStack;
import app.base.ui.screen.LoginScreen;
import app.base.security.storage.Storage;
import app.booking.taxi.TaxiBookingDetailsFragment;
import app.booking.taxi.TaxiBookingFragment;
import app.booking.taxi.TaxiConfirmationFragment;
import app.booking.taxi.TierBookingDetailsFragment;
import app.booking.taxi.TierBookingFragment;
import app.booking.taxi.TierOrderConfirmationFragment;
import app.connection.details.TariffLinkClickListener;
import app.core.features.login.LogoutDialog;
import app.model2.ContentType;
import app.tariff.TariffBuilder;
import app.ui.util.AppUiKt;
import booking.BookingStandIn;
import de.talnolor.app.MainConfig;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.GeoPoint;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * Taxi and e-scooter booking from their type-13 links, against the HCI and booking API stand-ins
 * (stubs/hci, stubs/booking); sign-in (its stand-in hands the app a token) and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    static BookingStandIn booking;

    /**
     * Set by each test, so that screen() searches that activity's fragments.
     */
    TalnolorApp activity;

    @Before
    public void startBookingApi() throws IOException {
        if (booking == null) {
            booking = new BookingStandIn(0).start();
        }
        // The config map lives as long as the JVM, so the address is put again before every test
        // while the server itself keeps running between tests.
        MainConfig.instance.configStore.entries.put("XBOOK_API_URL", "http://127.0.0.1:" + booking.port() + "/booking/");
    }

    /**
     * What the trip planner backend puts into a trip with a taxi section: the booking API's offer
     * for its start and end as a type-13 link of the taxi provider, with the offer's price.
     */
    static ExternalLink taxiLink(Context context) throws IOException {
        // Talnolor Marktplatz to Talnolor Messe
        JsonObject offer = offer("{\"type\":\"taxi_deutschland\",\"start\":{\"lat\":52.517,\"lng\":13.395},\"end\":{\"lat\":52.524,\"lng\":13.441}}");
        // The offer's code becomes the link's content and the provider string selects the taxi
        // flow. The price comes back as an integer and is formatted in EUR into the fare whose
        // priceText the form must later show.
        ExternalLink link = new ExternalLink("Taxi", null, ContentType.TARIFF_XBOOK, offer.get("code").getAsString()).setProvider("taxi_deutschland");
        link.setTariffDefinition(new TariffBuilder.TariffFare("Taxi", null,
                AppUiKt.formatPrice(context, offer.get("price").getAsInt(), "EUR"), null, null));
        return link;
    }

    static JsonObject offer(String request) throws IOException {
        // Posts JSON to the offers endpoint with a TENANT header. HttpURLConnection.getInputStream
        // throws IOException on an error status, so a refused offer request fails the test right
        // here.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + booking.port() + "/booking/offers").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("TENANT", "talnolor");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    <T extends Fragment> T screen(Class<T> type) throws InterruptedException {
        // Only fragments whose view exists count, so a fragment that is added but has no view yet,
        // or has lost it, is not returned.
        Supplier<Fragment> shown = () -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> type.isInstance(fragment) && fragment.getView() != null).findFirst().orElse(null);
        assertTrue("no " + type.getSimpleName(), AppStart.waitUntil(() -> shown.get() != null));
        return type.cast(shown.get());
    }

    /** Idles until the view shows the text (the booking requests run on other threads). */
    static List<String> waitFor(View view, String text) throws InterruptedException {
        // The wait's own result is dropped. The assertion after it names the missing text and
        // lists everything that was shown, which a bare false would not.
        AppStart.waitUntil(() -> AppStart.texts(view).contains(text));
        List<String> texts = AppStart.texts(view);
        assertTrue(text + " in " + texts, texts.contains(text));
        return texts;
    }

    /** Idles until the last dialog shown shows the text. */
    static Dialog dialog(String text) throws InterruptedException {
        // Both conditions must hold together: a dialog exists and it shows this text, so an older
        // dialog that is still the latest does not end the wait.
        AppStart.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        waitFor(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return ShadowDialog.getLatestDialog();
    }

    static void click(View root, String text) throws InterruptedException {
        assertTrue(text, AppStart.waitUntil(() -> AppStart.viewWithText(root, text) != null));
        View view = AppStart.viewWithText(root, text);
        // The walk stops at the first view with a listener. Unlike AppStart.click, this waits for
        // the text to appear and does not lay the window out again afterwards.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.idle();
    }

    @Test
    public void taxiForATripIsPricedOrderedAndCancelled() throws Exception {
        // A stored token counts as signed in, so the taxi form offers to book instead of asking
        // the user to sign in.
        Storage.save(RuntimeEnvironment.getApplication(), LogoutDialog.KEY_TOKEN, "rider-1");
        activity = PlannerTest.searchAtNoon();
        // '12:02 – 12:13' is the trip row that PlannerTest.searchAtNoon produces, and its details
        // open with the first stop and its time.
        AppStart.click(activity, "12:02 – 12:13");
        PlannerTest.waitFor(activity, "12:02 Talnolor Marktplatz");
        ConnectionDetailsScreen trip = (ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // the trip's taxi link, opened as its details screen opens a tariff link
        ExternalLink link = taxiLink(activity);
        // The listener is called directly with a null view, opening the link as a tap on a tariff
        // in the trip details would.
        new TariffLinkClickListener(trip, link).onClick(null);
        View form = screen(TaxiBookingFragment.class).getView();
        // The form must show exactly the fare text built in taxiLink, and both place names that
        // match the offer's start and end.
        List<String> texts = waitFor(form, link.getTariffDefinition().priceText);
        assertTrue(texts.toString(), texts.contains("Talnolor Marktplatz") && texts.contains("Talnolor Messe"));

        click(form, "Book");
        View confirmation = screen(TaxiConfirmationFragment.class).getView();
        // OFFERED is the state the confirmation shows right after booking.
        waitFor(confirmation, "OFFERED");

        click(confirmation, "Show booking details");
        View details = screen(TaxiBookingDetailsFragment.class).getView();
        waitFor(details, "Taxi ordered\nPick-up: Talnolor Marktplatz");
        assertTrue(AppStart.texts(details).contains("Address: Taxizentrale Talnolor, Marktplatz 1"));

        click(details, "Cancel booking");
        // button1 is the positive button, which confirms the cancel. A second dialog then reports
        // that the taxi is cancelled.
        dialog("Do you really want to cancel your taxi?").findViewById(android.R.id.button1).performClick();
        dialog("Your taxi has been cancelled.");
        // the screen polls the ride's state every 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // State and pick-up place are shown in one text view, separated by a line break, so the
        // expected text carries '\n'.
        waitFor(details, "Cancelled\nPick-up: Talnolor Marktplatz");
    }

    @Test
    public void anOfferIsOrderedOnce() throws Exception {
        Storage.save(RuntimeEnvironment.getApplication(), LogoutDialog.KEY_TOKEN, "rider-3");
        // Started from the launcher, with no trip. The link is opened through
        // AppUiKt.openExternalLink, the same route the app takes for links.
        activity = AppStart.start(AppStart.launcherIntent()).get();
        ExternalLink link = taxiLink(activity);
        AppUiKt.openExternalLink(activity, link, activity.screenNavigation, null);
        click(screen(TaxiBookingFragment.class).getView(), "Book");
        screen(TaxiConfirmationFragment.class);

        // the same offer again: the booking API refuses it, the error dialog says why
        AppUiKt.openExternalLink(activity, link, activity.screenNavigation, null);
        // The same link carries the same offer code. The server refuses a second order, and the
        // error dialog shows its reason.
        click(screen(TaxiBookingFragment.class).getView(), "Book");
        Dialog error = dialog("no such offer");
        // A refused offer gets no 'Try again' button, only OK, and pressing OK must close the
        // dialog.
        assertNull(AppStart.viewWithText(error.getWindow().getDecorView(), "Try again"));
        click(error.getWindow().getDecorView(), "OK");
        assertFalse(error.isShowing());
    }

    @Test
    public void scooterIsBookedAndTheRideEnded() throws Exception {
        Storage.save(RuntimeEnvironment.getApplication(), LogoutDialog.KEY_TOKEN, "rider-2");
        activity = AppStart.start(AppStart.launcherIntent()).get();
        // a scooter at Talnolor Rathaus, as the map's flyout links it: its offer, place and tariff
        JsonObject offer = offer("{\"type\":\"tier\",\"vehicleId\":\"TS-42\"}");
        ExternalLink link = new ExternalLink("E-scooter", null, ContentType.TARIFF_XBOOK, offer.get("code").getAsString()).setProvider("tier");
        link.setLocation(new GeoPoint(52.5155, 13.388).asLocation(de.talnolor.data.Location.TYP_COORDINATE));
        link.setTariffDefinition(new TariffBuilder.TariffFare("E-scooter", "1.00 € + 0.19 € a minute", null, "TS-42", null));
        // openExternalLink must return true, meaning it handled this link and opened the scooter
        // form.
        assertTrue(AppUiKt.openExternalLink(activity, link, activity.screenNavigation, null));
        View form = screen(TierBookingFragment.class).getView();
        waitFor(form, "Scooter TS-42");
        click(form, "Book this scooter");

        View confirmation = screen(TierOrderConfirmationFragment.class).getView();
        click(confirmation, "Show booking");
        View ride = screen(TierBookingDetailsFragment.class).getView();
        // The ride row shows the vehicle id and a base price with its currency code, in one text.
        waitFor(ride, "E-scooter TS-42 1.00EUR");
        // the screen polls the ride's state and operations every 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(ride, "Pause ride");
        // a paused ride offers to resume, and shows the time left of its 15-minute pause (hours of minutes)
        click(ride, "Pause ride");
        waitFor(ride, "Resume ride");
        waitFor(ride, "0 of 14");

        // the ride ends where the user is
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.405);
        // simulateLocation supplies the GPS fix that ends the ride. It lies away from the
        // scooter's position, and AppStart.start has already granted location permission.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        click(ride, "End ride here");
        dialog("Your ride has ended.");
    }

    @Test
    public void bookingWithoutTokenAsksToSignIn() throws Exception {
        // Saving null clears the token, so the form has to ask the user to sign in.
        Storage.save(RuntimeEnvironment.getApplication(), LogoutDialog.KEY_TOKEN, null);
        activity = AppStart.start(AppStart.launcherIntent()).get();
        AppUiKt.openExternalLink(activity, taxiLink(activity), activity.screenNavigation, null);
        AppStart.idle();
        TaxiBookingFragment form = screen(TaxiBookingFragment.class);
        waitFor(form.getView(), "Sign in to book");

        // the sign-in stand-in hands the app a token: the booking form replaces the login screen
        click(form.getView(), "Login");
        // The same fragment's view must now show Book, so after sign-in the form is swapped in
        // place and no new screen is opened. The token must also now be stored.
        waitFor(form.getView(), "Book");
        assertEquals(null, AppStart.viewWithText(form.getView(), "Sign in to book"));
        assertTrue(Storage.load(RuntimeEnvironment.getApplication(), LogoutDialog.KEY_TOKEN) != null);
    }

    @Test
    public void signInAndOutFromTheMenu() throws Exception {
        Storage.save(RuntimeEnvironment.getApplication(), LogoutDialog.KEY_TOKEN, null);
        // The 'login' stack opens the LoginScreen straight from the start intent.
        activity = AppStart.start(AppStart.showStackIntent("login")).get();
        View login = screen(LoginScreen.class).getView();
        click(login, "Login");
        waitFor(login, "Signed in");
        assertTrue(Storage.load(activity, LogoutDialog.KEY_TOKEN) != null);

        // the logout entry asks first, then drops the token
        activity.showStack("logout");
        AppStart.idle();
        dialog("Logout").findViewById(android.R.id.button1).performClick();
        AppStart.idle();
        assertEquals(null, Storage.load(activity, LogoutDialog.KEY_TOKEN));
    }
}
