/*
 * Builds HCI service requests for two kinds of request parameters and applies their answers.
 * createRequest stores the parameters it gets, and the inner ResultHandler reads that field when
 * it runs, so an answer is applied to the request built last and handle must follow the matching
 * createRequest. Event answers become an EventCatalog in the Task2's result; product names go into
 * the shared ValueCache.
 */
package app.hci.builder;

import android.content.Context;

import app.base.cache.ValueCache;
import app.client.model.request.task.Task2;
import app.data.request.generic.RequestParameters;
import app.model2.Event;
import app.model2.JourneyTime;
import app.request.hci.HciLocationParser;
import app.request.hci.HciRequestFactory;
import app.search.support.RequestError;
import app.search.support.RequestException;
import app.search.support.task.ProductListRequest;
import app.util.AppUtils;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIEvent;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_EventSearch;
import de.talnolor.hci.model.HCIServiceRequest_ProductList;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_EventSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds generic HCI requests from request parameters and checks their answers: the events of a
 * day (Task2), whose answer goes into the task's result, and the network's lines
 * (ProductListRequest), whose names go into the value cache by line id.
 */
public class HciRequestBuilder extends HciRequestFactory {
    public final Context context;
    /**
     * One handler per builder; as an inner class it reads the builder's current parameters
     * whenever handle runs.
     */
    public final ResultHandler resultHandler = new ResultHandler();
    /** The parameters of the request built last, which its answer fills. */
    public RequestParameters parameters;

    public HciRequestBuilder(Context context, String language, HciClientConfig client, HciAuthConfig auth, HciProfile profile) {
        // The app id comes from AppUtils, and the superclass takes the client configuration last.
        super(AppUtils.getAppId(), language, auth, profile, client);
        this.context = context;
    }

    public HCIRequest createRequest(RequestParameters parameters) {
        this.parameters = parameters;
        if (parameters instanceof Task2) {
            HCIServiceRequest_EventSearch search = new HCIServiceRequest_EventSearch();
            // The day goes out as eight digits, year, month and day; Locale.ROOT keeps the digits
            // independent of the device locale.
            search.setDate(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(((Task2) parameters).date.toDate()));
            return createRequest(search, HCIServiceMethod.EVENT_SEARCH);
        }
        if (parameters instanceof ProductListRequest) {
            HCIServiceRequest_ProductList list = new HCIServiceRequest_ProductList();
            // Passes the request's flag on, so the service can limit the list to enabled products.
            list.setEnabledOnly(((ProductListRequest) parameters).enabled);
            return createRequest(list, HCIServiceMethod.PRODUCT_LIST);
        }
        // Any other parameter type has no service here and fails at once instead of sending a
        // request.
        throw new IllegalArgumentException("No HCI service for " + parameters.getClass().getSimpleName());
    }

    public class ResultHandler {
        /** A frame with an error fails the whole request; the others fill the parameters' result. */
        public void handle(HCIResult result, Context context) throws RequestException {
            // No answer or no frame list counts as an empty response.
            if (result == null || result.getSvcResL() == null) {
                throw new RequestException(new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, null));
            }
            for (HCIServiceResultFrame frame : result.getSvcResL()) {
                // A null error and OK both count as success. All frames are checked before any is
                // applied, so a failing answer leaves the task result and the cache unchanged.
                if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                    throw new RequestException(new RequestError(RequestError.RequestErrorType.CGI_FAIL, frame.getErr().name(), frame.getErrTxtOut()));
                }
            }
            for (HCIServiceResultFrame frame : result.getSvcResL()) {
                // Without a frame result there is no common part either.
                HCICommon common = frame.getRes() != null ? frame.getRes().getCommon() : null;
                // An event answer is used only while the request built last is a Task2; otherwise
                // the frame is passed over.
                if (frame.getRes() instanceof HCIServiceResult_EventSearch && parameters instanceof Task2) {
                    ((Task2) parameters).result = new EventCatalog(events((HCIServiceResult_EventSearch) frame.getRes(), common));
                } else if (frame.getMeth() == HCIServiceMethod.PRODUCT_LIST && common != null && common.getProdL() != null) {
                    for (HCIProduct product : common.getProdL()) {
                        // The key is the line id from the product context, falling back to the
                        // product id; a later product with the same key overwrites the earlier
                        // name.
                        String lineId = product.getProdCtx() != null ? product.getProdCtx().getLineId() : null;
                        ValueCache.getInstance().values.put(lineId != null ? lineId : product.getPid(), product.getName());
                    }
                }
            }
        }

        /**
         * A missing event list gives an empty list. Each event's date digits and time digits are
         * rebuilt as ISO text; only the first four time digits are read, so a time of 093015
         * becomes T09:30 and the seconds are dropped.
         */
        public List<Event> events(HCIServiceResult_EventSearch res, HCICommon common) {
            List<Event> events = new ArrayList<>();
            if (res.getEvtL() == null) {
                return events;
            }
            for (HCIEvent event : res.getEvtL()) {
                String date = event.getDate(), time = event.getTime();
                JourneyTime when = JourneyTime.parseIso(date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8)
                        + "T" + time.substring(0, 2) + ":" + time.substring(2, 4));
                // The location index points into the common location list; without an index or a
                // common part the item has no location.
                events.add(new EventCatalog.Item(event.getName(), event.getLocX() != null && common != null
                        ? HciLocationParser.toLocation(common.getLocL().get(event.getLocX())) : null, when, event.getCat(), event.getUrl()));
            }
            return events;
        }
    }
}
