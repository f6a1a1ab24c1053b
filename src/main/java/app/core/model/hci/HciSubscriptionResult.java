package app.core.model.hci;

import app.model2.JourneyTime;
import app.model2.TypeResolver;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCISubscrDetails;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The HCI push service's subscription details: each subscription's id, status and real-time
 * events, read from the SubscrDetails results of a response.
 */
public class HciSubscriptionResult implements TypeResolver {

    /** Subscriptions of the HCI push service are single connection subscriptions. */
    public static final int TYPE = 2;

    private final List<HCISubscrDetails> details = new ArrayList<>();

    public HciSubscriptionResult(HCIResult result) {
        List<HCIServiceResultFrame> frames = result.getSvcResL();
        if (frames != null) {
            for (HCIServiceResultFrame frame : frames) {
                HCIServiceResult res = frame.getRes();
                if (res instanceof HCIServiceResult_SubscrDetails && ((HCIServiceResult_SubscrDetails) res).getDetails() != null) {
                    details.add(((HCIServiceResult_SubscrDetails) res).getDetails());
                }
            }
        }
    }

    private HCISubscrDetails find(String id) {
        for (HCISubscrDetails d : details) {
            if (d.getSubscrId() != null && String.valueOf(d.getSubscrId()).equals(id)) {
                return d;
            }
        }
        return null;
    }

    private List<String> events(String id) {
        HCISubscrDetails d = find(id);
        return d != null && d.getEventHistory() != null && d.getEventHistory().getRtEvents() != null
                ? d.getEventHistory().getRtEvents() : new ArrayList<>();
    }

    @Override
    public int getType(String id) {
        return find(id) != null ? TYPE : -1;
    }

    @Override
    public String lookupName(String id) {
        HCISubscrDetails d = find(id);
        return d != null ? d.getStatus() : null;
    }

    @Override
    public int indexOf(String id) {
        return events(id).size();
    }

    @Override
    public Vector<String> getNames() {
        Vector<String> names = new Vector<>();
        for (HCISubscrDetails d : details) {
            if (d.getSubscrId() != null) {
                names.add(String.valueOf(d.getSubscrId()));
            }
        }
        return names;
    }

    @Override
    public String formatValue(String id, int index) {
        List<String> events = events(id);
        return index >= 0 && index < events.size() ? events.get(index) : null;
    }

    /** The HCI details carry no event times. */
    @Override
    public JourneyTime getFirstRef(String id, int index) {
        return null;
    }

    @Override
    public JourneyTime getSecondRef(String id, int index) {
        return null;
    }
}
