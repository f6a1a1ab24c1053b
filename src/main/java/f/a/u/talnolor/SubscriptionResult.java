/*
 * Reads subscription service results as a TypeResolver keyed by subscription id strings. The
 * constructor collects the details of every SubscrDetails frame into details. formatValue,
 * getFirstRef, getSecondRef, indexOf and lookupName then compare the given id with each detail's
 * subscrId as a string, and the first match in frame order wins. getNames instead scans the frames
 * on every call for the first SubscrSearch result and flattens its five id lists into strings.
 * indexOf returns the number of real-time events for an id, which bounds the index the event
 * getters can take.
 */
package f.a.u.talnolor;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch;
import de.talnolor.hci.model.HCISubscrDetails;
import de.talnolor.hci.model.HCISubscrEventHistory;
import de.talnolor.hci.model.HCISubscrResultCon;
import de.talnolor.hci.model.HCISubscrResultIntvl;
import de.talnolor.hci.model.HCISubscrResultJourney;
import de.talnolor.hci.model.HCISubscrResultRSS;
import de.talnolor.hci.model.HCISubscrResultStatistics;

import app.model2.JourneyTime;
import app.model2.TypeResolver;

import app.base.ErrorException;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SubscriptionResult implements TypeResolver {

    public final HCIResult result;
    public List<HCISubscrDetails> details;

    public SubscriptionResult(HCIResult result) {
        this.result = result;
        details = new ArrayList<>();
        List<HCIServiceResultFrame> frames = result.getSvcResL();
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).getRes() instanceof HCIServiceResult_SubscrDetails) {
                HCIServiceResult_SubscrDetails serviceResult_subscrDetails = (HCIServiceResult_SubscrDetails) frames.get(i).getRes();

                if (serviceResult_subscrDetails == null) {
                    throw new AssertionError("res != null");
                }

                // Frames without details are skipped, so details may end up empty. In that case
                // every id lookup returns null, or 0 for indexOf.
                if (serviceResult_subscrDetails.getDetails() != null) {
                    details.add(serviceResult_subscrDetails.getDetails());
                }
            }
        }
    }

    @Override
    public int getType(String id) {
        // No type information is carried, so every id maps to -1.
        return -1;
    }

    @Override
    public String formatValue(String subSubscriptId, int xrefIndex) {

        HCISubscrEventHistory subscrEventHistory = findEventHistory(subSubscriptId);
        // Returns the message of the event at xrefIndex. It returns null when the id is unknown,
        // when the history has no event list, or when the index is at or past the end of that
        // list.
        if (subscrEventHistory != null && subscrEventHistory.getRtEvents() != null && xrefIndex < subscrEventHistory.getRtEvents().size()) {
            return subscrEventHistory.getRtEvents().get(xrefIndex).getMsg();
        }
        return null;
    }

    // The service error is a checked exception that the interface method does not declare
    @SneakyThrows
    @Override
    public Vector<String> getNames() {
        // Only the first frame holding a search result is used; any later search frames are
        // ignored.
        List<HCIServiceResultFrame> frames = result.getSvcResL();
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).getRes() instanceof HCIServiceResult_SubscrSearch) {
                // Ids are added in a fixed order: interval, connection, journey, statistics, then
                // RSS. A null list is skipped by its loop condition. For example, two interval ids
                // and one journey id give three strings, with the interval ids first.
                Vector<String> encoded = new Vector<>();
                HCIServiceResult_SubscrSearch serviceResult_subscrSearch = (HCIServiceResult_SubscrSearch) frames.get(i).getRes();

                if (serviceResult_subscrSearch == null) {
                    throw new AssertionError("res == null");
                }

                List<HCISubscrResultIntvl> subscrResultIntvlL = serviceResult_subscrSearch.getIntvlSubscrL();
                for (int j = 0; subscrResultIntvlL != null && j < subscrResultIntvlL.size(); j++) {
                    HCISubscrResultIntvl result_intvl = subscrResultIntvlL.get(j);
                    // Concatenating with "" gives the same string form that String.valueOf
                    // produces in the id lookups, so names returned here match those lookups.
                    encoded.add("" + result_intvl.getSubscrId());
                }
                List<HCISubscrResultCon> subscrResultConL = serviceResult_subscrSearch.getConSubscrL();
                for (int j = 0; subscrResultConL != null && j < subscrResultConL.size(); j++) {
                    HCISubscrResultCon result_con = subscrResultConL.get(j);
                    encoded.add("" + result_con.getSubscrId());
                }
                List<HCISubscrResultJourney> subscrResultJnyL = serviceResult_subscrSearch.getJnySubscrL();
                for (int j = 0; subscrResultJnyL != null && j < subscrResultJnyL.size(); j++) {
                    HCISubscrResultJourney result_jny = subscrResultJnyL.get(j);
                    encoded.add("" + result_jny.getSubscrId());
                }
                List<HCISubscrResultStatistics> serviceResult_subscrStatisticsL = serviceResult_subscrSearch.getStatSubscrL();
                for (int j = 0; serviceResult_subscrStatisticsL != null && j < serviceResult_subscrStatisticsL.size(); j++) {
                    HCISubscrResultStatistics serviceResult_subscrStatistics = serviceResult_subscrStatisticsL.get(j);
                    encoded.add("" + serviceResult_subscrStatistics.getSubscrId());
                }
                List<HCISubscrResultRSS> subscrResultRSSL = serviceResult_subscrSearch.getRssSubscrL();
                for (int j = 0; subscrResultRSSL != null && j < subscrResultRSSL.size(); j++) {
                    HCISubscrResultRSS result_rss = subscrResultRSSL.get(j);
                    encoded.add("" + result_rss.getSubscrId());
                }
                return encoded;
            }
        }

        // When no frame holds a search result, this checked error is thrown through SneakyThrows,
        // even if other frames are present.
        throw new ErrorException(-2, "SubscriptionSearch missing");
    }

    @Override
    public JourneyTime getFirstRef(String id, int index) {
        HCISubscrEventHistory subscrEventHistory = findEventHistory(id);
        // Unlike formatValue, this does not check the event list or the index, so the caller must
        // keep index below indexOf(id). The received value is parsed as ISO time, while
        // getSecondRef parses the event date with the HCI date parser.
        return subscrEventHistory != null ? JourneyTime.parseIso(subscrEventHistory.getRtEvents().get(index).getReceived()) : null;
    }

    @Override
    public JourneyTime getSecondRef(String id, int index) {
        HCISubscrEventHistory subscrEventHistory = findEventHistory(id);
        return subscrEventHistory != null ? FcmExecutors.parseHciDate(subscrEventHistory.getRtEvents().get(index).getDate()) : null;
    }

    @Override
    public int indexOf(String id) {
        // Returns 0 for an unknown id or a missing event list, the same as for an empty list.
        HCISubscrEventHistory hciSubscrEventHistory = findEventHistory(id);
        int numIds = 0;
        if (hciSubscrEventHistory != null) {
            if (hciSubscrEventHistory.getRtEvents() != null) {
                numIds += hciSubscrEventHistory.getRtEvents().size();
            }
        }
        return numIds;
    }

    @Override
    public String lookupName(String id) {
        List<HCISubscrDetails> tmpDetails = details;
        for (int i = 0; i < tmpDetails.size(); i++) {
            HCISubscrDetails subscrDetails = tmpDetails.get(i);
            // id must be non-null, because equals is called on it.
            if (!id.equals(String.valueOf(subscrDetails.getSubscrId()))) {
                continue;
            }

            // Returns the matched detail's status as text.
            return subscrDetails.getStatus().toString();
        }
        return null;
    }

    /**
     * Returns the event history of the first detail whose id matches. A later detail with the same
     * id is never reached. Returns null when no detail matches.
     */
    public final HCISubscrEventHistory findEventHistory(String subscriptId) {
        List<HCISubscrDetails> tmpDetails = details;
        for (int i = 0; i < tmpDetails.size(); i++) {
            HCISubscrDetails subscrDetails = tmpDetails.get(i);
            if (!subscriptId.equals(String.valueOf(subscrDetails.getSubscrId()))) {
                continue;
            }
            return subscrDetails.getEventHistory();
        }
        return null;
    }
}
