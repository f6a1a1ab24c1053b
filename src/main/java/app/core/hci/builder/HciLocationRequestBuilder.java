/*
 * Builds one LOC_DETAILS request that covers every location in a map, and turns the answer into
 * notices. Only the map's values are sent, in its iteration order; the keys are not used. The
 * nested parser walks every LOC_DETAILS frame, each returned location and each of that location's
 * messages. It resolves the message's HIM index into the frame's common HIM list and builds a
 * notice named after the location.
 */
package app.core.hci.builder;

import app.model2.Notice;
import app.request.hci.HciRequestFactory;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.messaging.FcmExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** Asks for the details of several locations at once (LOC_DETAILS) and reads their messages. */
public class HciLocationRequestBuilder extends HciRequestFactory {
    public final NoticeParser parser = new NoticeParser();

    public HciLocationRequestBuilder(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        super(appId, language, auth, profile, client);
    }

    public HCIRequest createRequest(Map<String, Location> locations) {
        List<HCILocation> locL = new ArrayList<>();
        // An empty map gives a request with an empty location list.
        for (Location location : locations.values()) {
            locL.add(toHciLocation(location));
        }
        HCIServiceRequest_LocDetails details = new HCIServiceRequest_LocDetails();
        details.setLocL(locL);
        return createRequest(details, HCIServiceMethod.LOC_DETAILS);
    }

    public static class NoticeParser {
        /** The HIM messages attached to the locations of the answer. */
        public Vector<Notice> parseNotices(HCIResult result) {
            Vector<Notice> notices = new Vector<>();
            // A null result or frame list gives an empty vector, never null.
            if (result == null || result.getSvcResL() == null) {
                return notices;
            }
            for (HCIServiceResultFrame frame : result.getSvcResL()) {
                if (!(frame.getRes() instanceof HCIServiceResult_LocDetails)) {
                    continue;
                }
                HCIServiceResult_LocDetails res = (HCIServiceResult_LocDetails) frame.getRes();
                HCICommon common = res.getCommon();
                // Frames with no locations, no common section or no HIM list add nothing.
                if (res.getLocL() == null || common == null || common.getHimL() == null) {
                    continue;
                }
                for (HCILocation location : res.getLocL()) {
                    if (location.getMsgL() == null) {
                        continue;
                    }
                    for (HCIMessage message : location.getMsgL()) {
                        Integer himX = message.getHimX();
                        // himX is an index into the common HIM list. A message with no index or
                        // one out of range, e.g. 5 when the list has 3 entries, is skipped instead
                        // of throwing.
                        if (himX != null && himX >= 0 && himX < common.getHimL().size()) {
                            HCIHimMessage him = common.getHimL().get(himX);
                            // A HIM referenced from two locations gives two notices, each carrying
                            // its own location's name.
                            notices.add(FcmExecutors.buildGenericMessage(him, common, true, location.getName()));
                        }
                    }
                }
            }
            return notices;
        }
    }
}
