package app.main.model.hci;

import app.model2.Connection;
import app.model2.Stop2;

/**
 * A connection read from an HCI answer; its first and last stops are HCI stopovers.
 */
public interface HciTripConnection extends Connection {

    Stop2 getDepartureStop();

    Stop2 getArrivalStop();
}
