package app.core.data.request.tariff;

import de.talnolor.data.Location;

import app.model2.JourneyTime;

/**
 * A checked tariff search: start, target, date (null: now) and the tariff context's name.
 */
public class TariffRequest {
    public final Location start;
    public final Location target;
    public final JourneyTime date;
    public final String name;

    public TariffRequest(Location start, Location target, JourneyTime date, String name) {
        this.start = start;
        this.target = target;
        this.date = date;
        this.name = name;
    }
}
