package app.core.model.search.support;

import app.model2.Connection;
import app.model2.Journey;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes;

/**
 * A live map request: the vehicles in an area, of some products, optionally only those of one
 * journey, connection or station.
 */
public class SearchRequest {

    public GeoRect bounds;
    public int maxResults;
    public int connectTimeout;
    public int readTimeout;
    public String requestFlags;
    public boolean withDetails;
    /** The products to load, as a reversed binary string (product bit 0 first). */
    public String productBits;
    public TalnolorDataTypes.ZugPosMode zugPosMode;
    public boolean onlyRealtime;
    public Journey journeyFilter;
    public Connection connectionFilter;
    public String stationNumber;
    public String uicFilter;
    public Location target;

    public void setRequestFlags(String flags, boolean withDetails) {
        this.requestFlags = flags;
        this.withDetails = withDetails;
    }

    public void setProductBits(String productBits) {
        this.productBits = productBits;
    }
}
