package transit.app.request.mapper;

import app.model2.Revitalisation;
import app.request.hci.HciLocationParser;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import f.a.u.talnolor.ProductInfo;

import java.util.Vector;

/** Maps HCI locations onto the app's locations. */
public class LocationMapper {

    /** The app location of an HCI location. */
    public Location map(HCILocation hci, HCICommon common) {
        return HciLocationParser.toLocation(hci);
    }

    /** Copies what the server knows of the location into it (its products too); an HCI location has no description, so full details add nothing. */
    public void fillLocation(HCILocation hci, HCICommon common, Location location, boolean fullDetails) {
        Location read = HciLocationParser.toLocation(hci);
        if (read.getName() != null) {
            location.setName(read.getName());
        }
        location.setType(read.getType());
        if (hci.getCrd() != null) {
            location.setX(read.getX());
            location.setY(read.getY());
        }
        if (hci.getLid() != null) {
            location.setRemoteId(hci.getLid());
        }
        if (read.getStationNumber() > 0) {
            location.setStationNumber(read.getStationNumber());
        }
        if (hci.getPRefL() != null && common != null && common.getProdL() != null) {
            location.getProducts().clear();
            for (Integer index : hci.getPRefL()) {
                location.getProducts().add(new ProductInfo(common.getProdL().get(index), common));
            }
        }
    }

    /** The locations a result names (its common location lists), as the server spelled them. */
    public Vector<Revitalisation> extractLocations(HCIResult result) {
        Vector<Revitalisation> locations = new Vector<>();
        if (result == null || result.getSvcResL() == null) {
            return locations;
        }
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (frame.getRes() == null || frame.getRes().getCommon() == null || frame.getRes().getCommon().getLocL() == null) {
                continue;
            }
            for (HCILocation hci : frame.getRes().getCommon().getLocL()) {
                Location location = HciLocationParser.toLocation(hci);
                locations.add(new Revitalisation(location.getName(), null, location));
            }
        }
        return locations;
    }
}
