/*
 * Opens the departure QR entry by intent and checks that the scan request resolves to the
 * QrScannerStandIn activity. It then drives that activity by hand: it types a stop name and
 * presses OK. The scanner's result is fed back to the app activity, and the test waits until the
 * main slot holds a LocationScreen. That screen's station must be the scanned stop.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import de.talnolor.location.LocationScreen;
import de.talnolor.qr.QrScannerStandIn;

/** The departure QR scan from its menu entry: the stop of the code gets its station board. */
@RunWith(RobolectricTestRunner.class)
public class DepartureQrTest {

    @Test
    public void scannedStopOpensItsBoard() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("departure_qrcode")).get();
        // Robolectric records activities started for a result but does not launch them, so the
        // request is taken from the shadow here.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QrScannerStandIn.class.getName(),
                activity.getPackageManager().resolveActivity(scan, 0).activityInfo.name);

        // The scanner is built from a copy of the recorded request, so it sees the same extras the
        // app sent.
        QrScannerStandIn scanner = Robolectric.buildActivity(QrScannerStandIn.class, new Intent(scan)).setup().get();
        scanner.code.setText("Talnolor Marktplatz");
        // The OK button is found by its localized text in the scanner's window and clicked. This
        // finishes the scanner with its result.
        AppStart.viewWithText(scanner.getWindow().getDecorView(), scanner.getString(android.R.string.ok)).performClick();
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result code and intent back to the app as the answer to the same
        // request. Without this step the app would never learn the scanned code.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // the station board of the stop the server matched
        AppStart.waitUntil(() -> activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof LocationScreen);
        LocationScreen board = (LocationScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertEquals("Talnolor Marktplatz", board.stationTableHolder.location.getValue().getName());
    }
}
