package app.net.request;

import app.model2.Ident;
import app.model2.Journey;
import app.request.hci.HciRequestFactory;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import f.a.u.talnolor.HciJourney;

import java.util.ArrayList;
import java.util.List;

/** Asks for the details of several journeys at once (JOURNEY_DETAILS, one frame each) and reads them. */
public class RequestBuilder extends HciRequestFactory {
    public final JourneyParser parser = new JourneyParser();

    public RequestBuilder(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        super(appId, language, auth, profile, client);
    }

    public HCIRequest createJourneyRequest(List<? extends Ident> journeyIds) {
        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        for (Ident id : journeyIds) {
            HCIServiceRequest_JourneyDetails details = new HCIServiceRequest_JourneyDetails();
            details.setJid(id.getKey());
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setId(String.valueOf(frames.size()));
            frame.setMeth(HCIServiceMethod.JOURNEY_DETAILS);
            frame.setCfg(createConfig());
            frame.setReq(details);
            frames.add(frame);
        }
        HCIRequest request = createRequest();
        request.setSvcReqL(frames);
        return request;
    }

    public static class JourneyParser {
        /** The journeys the answer holds; frames without one are skipped. */
        public List<Journey> parseJourneys(HCIResult result) {
            List<Journey> journeys = new ArrayList<>();
            if (result == null || result.getSvcResL() == null) {
                return journeys;
            }
            for (HCIServiceResultFrame frame : result.getSvcResL()) {
                if (frame.getRes() instanceof HCIServiceResult_JourneyDetails && ((HCIServiceResult_JourneyDetails) frame.getRes()).getJourney() != null) {
                    journeys.add(new HciJourney(((HCIServiceResult_JourneyDetails) frame.getRes()).getJourney(), frame.getRes().getCommon()));
                }
            }
            return journeys;
        }
    }
}
