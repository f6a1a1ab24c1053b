/*
 * Runs a prepared search request through the given HciClient and passes the result to the
 * handler's result and finished calls. It then gathers the subscription ids of every search frame
 * from its five subscription lists into one list. A network error maps to ErrorException -1 and a
 * search result with a code other than OK to -2.
 */
package app.core.push;

import app.base.ErrorException;
import app.base.NetworkException;
import app.net.NetworkClient;
import app.net.hci.HciClient;
import app.request.hci.HciPagedRequestFactory;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch;
import de.talnolor.hci.model.HCISubscrResultCode;

import java.util.ArrayList;
import java.util.List;

/** Lists the ids of all push subscriptions of the user (SUBSCR_SEARCH over HCI). */
public class SubscriptionSearchRequest implements RetryableRequest<List<String>> {
    public final HciPagedRequestFactory config;
    public final HciClient httpClient;
    public final NetworkClient client;
    public final HCIRequest request;

    public SubscriptionSearchRequest(HciPagedRequestFactory config, HciClient httpClient, NetworkClient client, HCIRequest request) {
        this.config = config;
        this.httpClient = httpClient;
        this.client = client;
        this.request = request;
    }

    @Override
    public List<String> run() throws ErrorException {
        HCIResult result;
        try {
            result = httpClient.execute(client, request, null);
        } catch (NetworkException e) {
            throw new ErrorException(-1, e.getMessage());
        }
        // The handler gets both calls before any frame is checked, so it has seen the result even
        // when a frame then fails.
        config.resultHandler.onResult(result);
        config.resultHandler.onFinished(result);
        List<String> ids = new ArrayList<>();
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            HCIServiceResult res = frame.getRes();
            if (!(res instanceof HCIServiceResult_SubscrSearch)) {
                continue;
            }
            HCIServiceResult_SubscrSearch search = (HCIServiceResult_SubscrSearch) res;
            // A missing result counts as success. Only a result that is present with a code other
            // than OK aborts, and it discards the ids gathered from earlier frames.
            if (search.getResult() != null && search.getResult().getResultCode() != HCISubscrResultCode.OK) {
                throw new ErrorException(-2, "Result error");
            }
            // Each list may be null and is then skipped. Ids are appended in list order with no
            // check for duplicates: 7 and 9 in the first list and 3 in the last give
            // ["7","9","3"].
            if (search.getConSubscrL() != null) {
                search.getConSubscrL().forEach(s -> ids.add(String.valueOf(s.getSubscrId())));
            }
            if (search.getIntvlSubscrL() != null) {
                search.getIntvlSubscrL().forEach(s -> ids.add(String.valueOf(s.getSubscrId())));
            }
            if (search.getJnySubscrL() != null) {
                search.getJnySubscrL().forEach(s -> ids.add(String.valueOf(s.getSubscrId())));
            }
            if (search.getRssSubscrL() != null) {
                search.getRssSubscrL().forEach(s -> ids.add(String.valueOf(s.getSubscrId())));
            }
            if (search.getStatSubscrL() != null) {
                search.getStatSubscrL().forEach(s -> ids.add(String.valueOf(s.getSubscrId())));
            }
        }
        return ids;
    }

    /**
     * The request is fixed at construction, so a retry sends it again unchanged.
     */
    @Override
    public void reset() {
    }
}
