/*
 * Each field is created once, when the class loads, and is shared by every stub that refers to it.
 * The fields are public and non-final, so reassigning one changes what every stub returns, for
 * example the result of StubConnection.getTariff.
 */
package app.stubs;

/**
 * Shared placeholder instances of the stub data objects.
 */
public class StubRegistry {
    public static StubConnection connection = new StubConnection();
    public static StubJourney journey = new StubJourney();
    public static StubRoute route = new StubRoute();
    public static StubList list = new StubList();
    public static StubStationList stationList = new StubStationList();
    public static StubStop stop = new StubStop();
    public static StubLocation location = new StubLocation();
    public static StubTariff tariff = new StubTariff();
    public static StubNotice notice = new StubNotice();
}
