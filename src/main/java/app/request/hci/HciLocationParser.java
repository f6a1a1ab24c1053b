/*
 * Reads the first service frame of a server result and maps its locations to Location objects.
 * parse checks the top-level error, then that a frame exists, then the frame's own error, and only
 * then walks the list that hciLocations picks out by result type. Each entry goes through
 * toLocation, which uses toType for the kind. Nothing is kept between calls.
 */
package app.request.hci;

import app.search.support.RequestError;
import app.search.support.RequestException;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIError;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;
import de.talnolor.hci.model.HCIServiceResult_LocMatch;

import java.util.List;
import java.util.Vector;

/**
 * Turns the locations of a location search, nearby or details result into the app's Locations.
 * No match is an empty list; any other error of the server is thrown as a RequestException.
 */
public class HciLocationParser {

    /**
     * includeAll keeps the pseudo locations (type ALL, HL, MCP) a server may add to the real ones.
     */
    public Vector<Location> parse(HCIResult result, boolean includeAll) throws RequestException {
        // A null result skips this check and falls to the empty-response error below; an OK or
        // missing top-level error goes on.
        if (result != null && result.getErr() != null && result.getErr() != HCIError.OK) {
            throw new RequestException(new RequestError(RequestError.RequestErrorType.CGI_FAIL, result.getErr().name(), result.getErrTxt()));
        }
        if (result == null || result.getSvcResL() == null || result.getSvcResL().isEmpty()) {
            throw new RequestException(new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, (String) null));
        }
        // Only frame 0 is read, so any further frames in the list are ignored.
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        Vector<Location> locations = new Vector<>();
        // NO_MATCH is tested before the general error check so that it yields an empty list
        // instead of an exception.
        if (frame.getErr() == HCIServiceError.NO_MATCH) {
            return locations;
        }
        if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
            throw new RequestException(new RequestError(RequestError.RequestErrorType.CGI_FAIL, frame.getErr().name(), frame.getErrTxtOut()));
        }
        for (HCILocation location : hciLocations(frame.getRes())) {
            HCILocationType type = location.getType();
            // && binds tighter than ||, so with includeAll false an entry is kept only when its
            // type is none of ALL, HL or MCP; an entry with a null type is kept.
            if (includeAll || type != HCILocationType.ALL && type != HCILocationType.HL && type != HCILocationType.MCP) {
                locations.add(toLocation(location));
            }
        }
        return locations;
    }

    public static List<HCILocation> hciLocations(HCIServiceResult res) {
        List<HCILocation> list = null;
        // A LocMatch whose match is null leaves the list null, like an unknown result type; both
        // end as an empty Vector.
        if (res instanceof HCIServiceResult_LocMatch && ((HCIServiceResult_LocMatch) res).getMatch() != null) {
            list = ((HCIServiceResult_LocMatch) res).getMatch().getLocL();
        } else if (res instanceof HCIServiceResult_LocGeoPos) {
            list = ((HCIServiceResult_LocGeoPos) res).getLocL();
        } else if (res instanceof HCIServiceResult_LocDetails) {
            list = ((HCIServiceResult_LocDetails) res).getLocL();
        }
        return list != null ? list : new Vector<>();
    }

    /** x is the longitude and y the latitude, both in micro degrees; the lid is the remote id. */
    public static Location toLocation(HCILocation hci) {
        // A missing coordinate gives 0 for both x and y rather than failing.
        int x = hci.getCrd() != null ? hci.getCrd().getX() : 0;
        int y = hci.getCrd() != null ? hci.getCrd().getY() : 0;
        Location location = new Location(hci.getName(), toType(hci.getType()), x, y);
        location.setRemoteId(hci.getLid());
        // Only an external id of one to nine digits becomes the station number, so
        // Integer.parseInt cannot overflow: the largest, 999999999, fits in an int; "123456" gives
        // 123456, while "A123" or a ten-digit id leaves the number unset.
        if (hci.getExtId() != null && hci.getExtId().matches("\\d{1,9}")) {
            location.setStationNumber(Integer.parseInt(hci.getExtId()));
        }
        return location;
    }

    /**
     * Only S, A and P have their own types; null and every other HCI type map to TYP_ALL.
     */
    public static int toType(HCILocationType type) {
        if (type == null) {
            return Location.TYP_ALL;
        }
        switch (type) {
            case S:
                return Location.TYP_STATION;
            case A:
                return Location.TYP_ADDRESS;
            case P:
                return Location.TYP_POI;
            default:
                return Location.TYP_ALL;
        }
    }
}
