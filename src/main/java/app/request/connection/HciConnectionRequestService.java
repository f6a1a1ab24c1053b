/*
 * Runs connection searches against an HCI backend by putting RequestTask subclasses on the
 * inherited task queue: a full search, scrolling, extending, partial search and single-connection
 * refresh. Every task reports to its own callback in onPreExecute and then calls
 * handleServiceState, which checks connectivity, tells listeners about errors and clears the
 * product's extend direction. Tasks that cannot run cancel themselves. The shared
 * ConnectionProduct drives every request, and SearchTask may fill in its start and target. The
 * shared currentResult holds the last successful search. ExtendTask and ScrollTask read and change
 * it, and they need a prior search to have stored it. createHciClient sets recording or playback
 * on each client from serviceState and recordName.
 */
package app.request.connection;

import app.base.NetworkException;
import android.content.Context;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;
import de.talnolor.net.hci.HciRecorder;

import app.request.hci.HciRequestFactory;
import app.main.hci.request.ReconstructionConverter;
import app.main.hci.request.builder.HciRequestBuilder;
import app.main.hci.request.builder.PsRequest;
import transit.app.request.mapper.LocationMapper;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.Journey;
import app.model2.JourneyTime;
import app.model2.Revitalisation;
import app.model2.Stop;
import app.model2.TripSegment;
import app.main.model.collection.ConnectionCollection;
import f.a.u.talnolor.ConnectionListResult;
import f.a.u.talnolor.HciConnection;
import app.main.model.hci.HciStopover;
import app.main.model.hci.HciTripConnection;
import app.main.model.history.HistoryMerger;
import app.request.connection.ConnectionProduct;
import app.search.support.ListenableService;
import app.search.support.RequestError;
import app.search.support.RequestException;
import app.search.support.RequestTask;
import app.search.support.ResponseListener;
import app.main.model.request.resolve.ResolvedRequest;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class HciConnectionRequestService extends BaseConnectionRequestService implements ListenableService.ServiceStateListener {
    /**
     * Starts as OFF, so clients neither record nor play back until this is changed.
     */
    public ListenableService.ServiceState serviceState = ListenableService.ServiceState.OFF;
    public String recordName;
    public final Context context;
    public final ConnectionProduct product;

    public HciConnectionRequestService(Context context, ConnectionProduct connection) {
        super();
        this.context = context;
        this.product = connection;
    }

    /**
     * Synchronized on the service, so the state check and the clearing of extendDirection happen
     * together. The inner synchronized block takes the same monitor again, which Java allows.
     * Returns false after sending onError to every listener when checkState reports an error.
     * Tasks call this in onPreExecute and cancel themselves on false.
     */
    public static boolean handleServiceState(HciConnectionRequestService requestService) {
        synchronized (requestService) {
            RequestError serviceError;

            if ((serviceError = requestService.checkState()).hasError()) {
                synchronized (requestService) {
                    for (ResponseListener listener : requestService.listeners) {
                        listener.onError(serviceError);
                    }
                }
                return false;
            }

            // Clearing the direction here means ExtendTask, which sets it after this call, is the
            // only task in this class that sends a request with a direction set.
            if (requestService.product != null) {
                requestService.product.extendDirection = null;
            }
        }

        return true;
    }

    public static HciClient createHciClient(HciConnectionRequestService requestService) {
        HciClient client = new HciClient(requestService.context);
        ListenableService.ServiceState state = requestService.serviceState;

        // STORE maps to RECORD; any other state except OFF maps to PLAYBACK, and both use
        // recordName.
        if (state != ListenableService.ServiceState.OFF) {
            HciRecorder.Mode mode = state == ListenableService.ServiceState.STORE ? HciRecorder.Mode.RECORD : HciRecorder.Mode.PLAYBACK;
            HciRecorder.Settings nameProvider = new HciRecorder.Settings(requestService.recordName, false, "");

            client.recordMode = mode;
            client.recordNameProvider = nameProvider;
        }

        return client;
    }

    @Override
    public RequestError checkState() {
        // Only device connectivity is checked, so the only error this can report is
        // DEVICE_OFFLINE.
        RequestError.RequestErrorType errorType = (AppUtils.isOnline(this.context) ? RequestError.RequestErrorType.NONE : RequestError.RequestErrorType.DEVICE_OFFLINE);
        return new RequestError(errorType, null);
    }

    @Override
    public void refreshSearch() {
        // The refresh keeps currentResult, so the old list stays until a new result replaces it.
        this.startRequest(true, true);
    }

    @Override
    public void refreshConnection(Connection conn) {
        this.refreshConnection(conn, null, null);
    }

    @Override
    public void refreshConnection(Connection conn, JourneyTime cal) {
        this.refreshConnection(conn, cal, null);
    }

    @Override
    public void refreshConnection(Connection conn, JourneyTime cal, Stop dv) {
        RequestTask task;

        // A connection with a null or empty reconstruction key cannot be restored. A
        // NoOpRequestTask is queued instead, and it reports REQUEST_INCOMPLETE to the listeners.
        if (conn.getReconstructionKey() != null && !conn.getReconstructionKey().isEmpty()) {
            task = new RefreshConnectionTask(conn, cal, dv);
        } else {
            task = new NoOpRequestTask();
        }

        this.getTaskQueue().enqueue(task);
    }

    @Override
    public void scrollLater() {
        this.getTaskQueue().enqueue(new ScrollTask(true));
    }

    @Override
    public void scrollEarlier() {
        this.getTaskQueue().enqueue(new ScrollTask(false));
    }

    @Override
    public void search() {
        // The result is cleared at once, not when the task runs. Extend and scroll tasks queued
        // after this cancel in onPreExecute until SearchTask.onSuccess stores a new result. A
        // ScrollTask that finishes during this gap drops its page.
        this.currentResult = null;
        this.startRequest(false, true);
    }

    @Override
    public void extendFirst() {
        this.getTaskQueue().enqueue(new ExtendTask(true));
    }

    @Override
    public void extendLast() {
        this.getTaskQueue().enqueue(new ExtendTask(false));
    }

    @Override
    public void partialSearch(Connection conn, int ci, boolean wd, int supplChgTime) {
        this.getTaskQueue().enqueue(new PartialSearchTask(conn, ci, wd, supplChgTime));
    }

    /**
     * With ignoreCancellations true and a resolvable journey, the search is handed to
     * ResolvedRequest with a ResolvedCallback and no SearchTask is queued here. requestCancelled
     * only marks that handover. With ignoreCancellations false, resolution is skipped and a
     * SearchTask is queued directly.
     */
    public final void startRequest(boolean isRefresh, boolean ignoreCancellations) {
        boolean requestCancelled = false;

        if (ignoreCancellations) {
            Journey journey = this.product.journey;
            if (journey != null) {
                ResolvedRequest request = new ResolvedRequest(this.context, journey, false);
                if (request.isResolvable()) {
                    ResolvedCallback callback = new ResolvedCallback(this, isRefresh);

                    request.resolve(true, callback);
                    requestCancelled = true;
                }
            }
        }

        if (requestCancelled) {
            return;
        }

        getTaskQueue().enqueue(new SearchTask(isRefresh));
    }

    /**
     * Asks the backend for an alternative for one section of a connection, using that section's
     * partial-search context. The first returned connection is reported as the update.
     */
    public class PartialSearchTask extends RequestTask {

        public final Connection connection;
        public final int connectionIndex;
        public final boolean withDetails;
        public final int supplementaryChangeTime;
        public final SingleConnectionCallback singleConnectionCallback = new SingleConnectionCallback();

        public PartialSearchTask(Connection connection, int connectionIndex, boolean withDetails, int supplChgTime) {
            super(HciConnectionRequestService.this.context);
            this.connection = connection;
            this.connectionIndex = connectionIndex;
            this.supplementaryChangeTime = supplChgTime;
            this.withDetails = withDetails;
        }

        @Override
        public void onPreExecute() {
            // onSearchStarted is sent before the state check, so listeners see a start even when
            // the task cancels right after.
            this.singleConnectionCallback.onSearchStarted(this.singleConnectionCallback.searchType);

            if (!HciConnectionRequestService.handleServiceState(HciConnectionRequestService.this)) {
                this.cancel();
            }
        }

        @Override
        public Object doInBackground() throws RequestException, NetworkException {
            HciRequestFactory factory = PushUtils.createRequestConfig(HciConnectionRequestService.this.context);
            ConnectionProduct product = HciConnectionRequestService.this.product;
            Connection connection = this.connection;
            int ci = this.connectionIndex;
            boolean withDetails = this.withDetails;
            int supplChgTime = this.supplementaryChangeTime;

            // falls kein Product übergeben wurde, aus dem Reconstructionkey herleiten
            if (product == null) {
                // Without a product, the request settings come from the connection's own
                // reconstruction key.
                product = ConnectionProduct.fromReconstructionKey(connection.getReconstructionKey());
            }

            Connection partialConnection = null;
            HCIServiceRequestFrame serviceFrame = new HCIServiceRequestFrame();
            serviceFrame.setMeth(HCIServiceMethod.PARTIAL_SEARCH);

            PsRequest req = new PsRequest();
            HciRequestBuilder builder = new HciRequestBuilder(factory.profile, factory.optionHandlers, factory.createTariffRequest());
            TripSegment segment = connection.getSection(ci);

            // The section at connectionIndex must be an HciConnection that has a partial-search
            // context for the withDetails choice. Otherwise the task fails with
            // IllegalArgumentException.
            if (!(segment instanceof HciConnection)) {
                throw new IllegalArgumentException("Partial search only possible for HCI connections");
            }

            String psCtx = ((HciConnection)segment).getPartialSearchContext(withDetails);

            if (psCtx == null) {
                throw new IllegalArgumentException("Partial search not possible for this consection");
            }

            builder.fill(null, req, product);
            req.setPsCtx(psCtx);
            req.setPsSupplChgTime(supplChgTime);
            // The reconstruction sent is always built from the connection's key, even when the
            // service has its own product.
            req.setPsOutReconL(ReconstructionConverter.toHciReconstructions(ConnectionProduct.fromReconstructionKey(connection.getReconstructionKey()), false));

            serviceFrame.setReq(req);

            HCIRequest request = factory.createRequest(product, serviceFrame);
            HCIResult result = createHciClient(HciConnectionRequestService.this).execute(networkClient, request, singleConnectionCallback);
            // Only the first service result's error is checked, which means the backend must
            // return at least one service result.
            RequestError error = FcmExecutors.toErrorResult(result, result.getSvcResL().get(0).getErr());

            if (error != null) {
                throw new RequestException(error);
            }

            ConnectionCollection resultList = new ConnectionListResult(product, result);

            // Zero connections leaves null. onSuccess turns that into a CGI_FAIL error with the
            // SYNC_INVALID message.
            if (resultList.getConnectionCount() > 0) {
                partialConnection = resultList.getConnection(0);
            }

            return partialConnection;
        }

        @Override
        public void onSuccess(Object data) {
            Connection c = (Connection) data;

            if (c != null) {
                this.singleConnectionCallback.onConnectionUpdated(c, null);
                this.singleConnectionCallback.onSearchFinished(this.singleConnectionCallback.searchType);
                this.singleConnectionCallback.onComplete();
            } else {
                this.singleConnectionCallback.onError(new RequestError(RequestError.RequestErrorType.CGI_FAIL, HciConnectionRequestService.this.context.getString(R.string.haf_error_code_SYNC_INVALID)));
            }
        }

        @Override
        public void onError(Exception ex) {
            String msg = HciConnectionRequestService.this.context.getString(R.string.haf_error_code_SYNC_INVALID);

            this.singleConnectionCallback.onError(AppUiKt.errorResult(ex, msg));
        }
    }

    /**
     * Runs a full search, or a refresh if isRefresh is set, and replaces currentResult when the
     * result carries no error.
     */
    public class SearchTask extends RequestTask {

        public final SearchCallback searchCallback;

        public SearchTask(boolean isRefresh) {
            super(HciConnectionRequestService.this.context);
            this.searchCallback = new SearchCallback(isRefresh ? ConnectionSearchListener.SearchType.REFRESH_ALL : ConnectionSearchListener.SearchType.SEARCH);
        }

        @Override
        public void onPreExecute() {
            searchCallback.onSearchStarted(searchCallback.searchType);

            if (!HciConnectionRequestService.handleServiceState(HciConnectionRequestService.this)) {
                this.cancel();
            }
        }

        @Override
        public Object doInBackground() throws NetworkException {
            ConnectionProduct requestConfig = HciConnectionRequestService.this.product;
            ConnectionProduct updatedRequestConfig = null;

            // missing start or target is taken from the reconstructed connection
            if (requestConfig.start == null || requestConfig.target == null) {
                if (requestConfig.reconstruction != null) {
                    // The forwarding listener lets a failed or cancelled reconstruction reach the
                    // search callback. Its data and completion events do not end the search.
                    ForwardingRequestListener forwardingListener = new ForwardingRequestListener(this, this.searchCallback);
                    Connection dummyConnection = FcmExecutors.reconstructConnection(HciConnectionRequestService.this.context, requestConfig, networkClient, forwardingListener);

                    if (dummyConnection != null) {
                        if (requestConfig.start == null) {
                            // The casts assume reconstruction yields an HciTripConnection whose
                            // stops are HciStopover instances.
                            requestConfig.start = ((HciStopover) ((HciTripConnection) dummyConnection).getDepartureStop()).location;
                        }

                        if (requestConfig.target == null) {
                            requestConfig.target = ((HciStopover) ((HciTripConnection) dummyConnection).getArrivalStop()).location;
                        }
                    }
                }
            }

            HciRequestFactory factory = PushUtils.createRequestConfig(HciConnectionRequestService.this.context);
            HCIRequest request2 = factory.createSearchRequest(HciConnectionRequestService.this.product);
            HciClient client = HciConnectionRequestService.createHciClient(HciConnectionRequestService.this);
            HCIResult result = client.execute(networkClient, request2, this.searchCallback);

            // Off unless the HISTORY_UPDATE_IN_SEARCH config flag is set. Merging needs both
            // endpoints, so it runs only when reconstruction or the caller supplied them.
            if (MainConfig.instance.getBoolean("HISTORY_UPDATE_IN_SEARCH", false)) {
                if (HciConnectionRequestService.this.product.start != null && HciConnectionRequestService.this.product.target != null) {
                    Vector<Revitalisation> locations = new LocationMapper().extractLocations(result);
                    updatedRequestConfig = HistoryMerger.merge(locations, HciConnectionRequestService.this.product, HciConnectionRequestService.this.context);
                }
            }

            // The merged product is used only to build this result; the service's own product is
            // not replaced.
            return new ConnectionListResult(updatedRequestConfig != null ? updatedRequestConfig : HciConnectionRequestService.this.product, result);
        }

        @Override
        public void onSuccess(Object data) {
            FavoriteConnections resultCollection = (FavoriteConnections) data;

            // A null result changes nothing and notifies no one.
            if (resultCollection == null) {
                return;
            }

            // An error result is reported but does not replace currentResult, so the previous list
            // stays.
            if (resultCollection.getError() != null && resultCollection.getError().hasError()) {
                searchCallback.onError(resultCollection.getError());
                return;
            }

            HciConnectionRequestService.this.currentResult = resultCollection;
            searchCallback.onResultsUpdated();
        }

        @Override
        public void onCancel() {
            searchCallback.onCancel();
        }

        @Override
        public void onError(Exception ex) {
            searchCallback.onError(AppUiKt.errorResult(ex));

            // Stack traces are printed only in debug builds.
            if (AppUtils.isDebug()) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fetches one more connection before the first (forward true) or after the last (forward
     * false) of the current result. It replaces that boundary connection in place.
     */
    public class ExtendTask extends RequestTask {
        public final ExtendCallback extendCallback;

        public final boolean forward;

        public ExtendTask(boolean forward) {
            super(HciConnectionRequestService.this.context);
            this.forward = forward;
            this.extendCallback = new ExtendCallback(forward);
        }

        @Override
        public void onPreExecute() {
            this.extendCallback.onSearchStarted(this.extendCallback.searchType);

            // Extending needs an existing result, so a missing search result cancels the task as a
            // failed state check does.
            if (!handleServiceState(HciConnectionRequestService.this) || HciConnectionRequestService.this.currentResult == null) {
                this.cancel();
                return;
            }

            // Must come after handleServiceState, which clears extendDirection. The search request
            // built in doInBackground then carries this direction.
            HciConnectionRequestService.this.product.extendDirection = forward ? ConnectionProduct.Direction.FIRST : ConnectionProduct.Direction.LAST;
        }

        @Override
        public Object doInBackground() throws NetworkException {
            HciRequestFactory factory = PushUtils.createRequestConfig(HciConnectionRequestService.this.context);
            HCIRequest request = factory.createSearchRequest(HciConnectionRequestService.this.product);

            HciClient client = createHciClient(HciConnectionRequestService.this);

            HCIResult result = client.execute(networkClient, request, this.extendCallback);

            if (result != null) {
                // Both cases cast currentResult to ConnectionListResult, the type SearchTask
                // stores. The parsed list is sized for one connection, and its first entry becomes
                // firstConnection or lastConnection.
                switch(HciConnectionRequestService.this.product.extendDirection) {
                    case FIRST: {
                        ConnectionListResult listResult = (ConnectionListResult) HciConnectionRequestService.this.currentResult;
                        ArrayList<Connection> list = new ArrayList<>(1);
                        if (listResult.parseResult(result, false, false, list) && list.size() > 0) {
                            listResult.firstConnection = list.get(0);
                        }
                        break;
                    }
                    case LAST: {
                        ConnectionListResult listResult = (ConnectionListResult) HciConnectionRequestService.this.currentResult;
                        ArrayList<Connection> list = new ArrayList<>(1);
                        if (listResult.parseResult(result, false, false, list) && list.size() > 0) {
                            listResult.lastConnection = list.get(0);
                        }
                        break;
                    }
                }
            }

            // The same currentResult object is returned whether or not anything was parsed, so
            // onSuccess checks its stored error.
            return HciConnectionRequestService.this.currentResult;
        }

        @Override
        public void onCancel() {
            this.extendCallback.onCancel();
        }

        @Override
        public void onError(Exception ex) {
            String msg = HciConnectionRequestService.this.context.getString(R.string.haf_error_code_SYNC_INVALID);

            this.extendCallback.onError(AppUiKt.errorResult(ex, msg));
        }

        @Override
        public void onSuccess(Object data) {
            FavoriteConnections resultCollection = (FavoriteConnections)data;

            // This error belongs to currentResult as a whole, not only to this extension.
            if (resultCollection.getError() != null && resultCollection.getError().hasError()) {
                this.extendCallback.onError(resultCollection.getError());
            } else {
                this.extendCallback.onResultsUpdated();
            }
        }
    }

    /**
     * Loads the page of connections after (forward true) or before (forward false) the current
     * result, using the result's scroll context, and merges it into currentResult.
     */
    public class ScrollTask extends RequestTask {
        /**
         * Declared as SearchCallback but built as a ScrollCallback, which therefore extends
         * SearchCallback.
         */
        public final SearchCallback scrollCallback;

        public final boolean forward;

        public ScrollTask(boolean forward) {
            super(HciConnectionRequestService.this.context);
            this.forward = forward;
            this.scrollCallback = new ScrollCallback(forward);
        }

        @Override
        public void onPreExecute() {
            this.scrollCallback.onSearchStarted(this.scrollCallback.searchType);

            FavoriteConnections resultCollection = HciConnectionRequestService.this.currentResult;
            boolean canScroll = false;

            // With no result there is nothing to scroll, so canScroll stays false.
            if (resultCollection != null) {
                canScroll = forward ? resultCollection.canScrollLater() : resultCollection.canScrollEarlier();
            }

            // This check runs before handleServiceState. An impossible scroll is reported as
            // SCROLL_NOT_POSSIBLE even when the device is offline.
            if (!canScroll) {
                this.scrollCallback.onError(new RequestError(RequestError.RequestErrorType.SCROLL_NOT_POSSIBLE, "", "Scrolling not possible"));
                this.cancel();
                return;
            }

            if (!HciConnectionRequestService.handleServiceState(HciConnectionRequestService.this)) {
                this.cancel();
            }
        }

        @Override
        public Object doInBackground() throws RequestException, NetworkException {
            HciRequestFactory factory = PushUtils.createRequestConfig(HciConnectionRequestService.this.context);
            // The scroll context is chosen by direction, so later and earlier pages each continue
            // from their own end of the list.
            String scrollToken = ((ConnectionListResult)HciConnectionRequestService.this.currentResult).getScrollContext(forward);
            HCIRequest hciRequest = factory.createScrollRequest(HciConnectionRequestService.this.product, scrollToken);

            HCIResult result = createHciClient(HciConnectionRequestService.this).execute(networkClient, hciRequest, scrollCallback);
            // An error in the first service result fails the task with RequestException, which
            // reaches onError.
            RequestError error = FcmExecutors.toErrorResult(result, result.getSvcResL().get(0).getErr());

            if (error != null) {
                throw new RequestException(error);
            }

            return result;
        }

        @Override
        public void onCancel() {
            this.scrollCallback.onCancel();
        }

        @Override
        public void onError(Exception ex) {
            String msg = HciConnectionRequestService.this.context.getString(R.string.haf_error_code_SYNC_INVALID);

            scrollCallback.onError(AppUiKt.errorResult(ex, msg));
        }

        @Override
        public void onSuccess(Object data) {
            HCIResult result = (HCIResult) data;
            FavoriteConnections resultCollection = HciConnectionRequestService.this.currentResult;

            // currentResult is read again here, not when the request started. If search() cleared
            // it in the meantime, the page is dropped and no callback runs.
            if (resultCollection != null) {
                ConnectionListResult listResult = (ConnectionListResult) resultCollection;

                // New connections are parsed into the existing list. The raw trip-search result is
                // appended for a later page and inserted at index 0 for an earlier one. This keeps
                // tripSearchResults in time order, oldest page first.
                if (listResult.parseResult(result, false, true, listResult.connections)) {
                    if (forward) {
                        listResult.tripSearchResults.add((HCIServiceResult_TripSearch) result.getSvcResL().get(0).getRes());
                    } else {
                        listResult.tripSearchResults.add(0, (HCIServiceResult_TripSearch) result.getSvcResL().get(0).getRes());
                    }
                }

                if (HciConnectionRequestService.this.currentResult.getError() != null && HciConnectionRequestService.this.currentResult.getError().hasError()) {
                    this.scrollCallback.onError(HciConnectionRequestService.this.currentResult.getError());
                } else {
                    this.scrollCallback.onResultsUpdated();
                }
            }

        }
    }

    /**
     * Restores one connection from the backend at an optional time and stop. If the current result
     * holds that connection, its entry is updated as well.
     */
    public class RefreshConnectionTask extends RequestTask {

        public final Connection connection;
        public final JourneyTime calendar;
        public final Stop dataView;

        public boolean refreshed;
        public final RefreshCallback refreshCallback = new RefreshCallback();

        public RefreshConnectionTask(Connection connection, JourneyTime calendar, Stop dataView) {
            super(HciConnectionRequestService.this.context);
            this.connection = connection;
            this.calendar = calendar;
            this.dataView = dataView;
        }

        @Override
        public void onPreExecute() {
            this.refreshCallback.onSearchStarted(this.refreshCallback.searchType);

            if (!HciConnectionRequestService.handleServiceState(HciConnectionRequestService.this)) {
                this.cancel();
            }
        }

        @Override
        public Object doInBackground() {
            Connection result;

            result = FcmExecutors.restoreConnection(HciConnectionRequestService.this.context, this.connection, this.calendar, this.dataView, networkClient, this.refreshCallback);

            if (result != null) {
                FavoriteConnections resultCollection = HciConnectionRequestService.this.currentResult;
                // refreshed is true only when a current result exists and updateConnection
                // accepted the restored connection.
                this.refreshed = resultCollection != null && resultCollection.updateConnection(result);
            }

            return result;
        }

        @Override
        public void onSuccess(Object data) {
            Connection result = (Connection) data;

            if (result != null) {
                // The collection goes to the listener only when the restored connection was merged
                // into it; otherwise null is passed.
                this.refreshCallback.onConnectionUpdated(result, this.refreshed ? HciConnectionRequestService.this.currentResult : null);
                this.refreshCallback.onSearchFinished(this.refreshCallback.searchType);
                this.refreshCallback.onComplete();
            }
        }
    }

    /**
     * Queued by refreshConnection for connections without a reconstruction key. Its background
     * step always throws.
     */
    public class NoOpRequestTask extends RequestTask {

        public NoOpRequestTask() {
            super(HciConnectionRequestService.this.context);
        }

        @Override
        public Object doInBackground() {
            throw new UnsupportedOperationException("request not implemented");
        }

        @Override
        public void onError(Exception e) {
            // Every listener gets one REQUEST_INCOMPLETE error with no message, under the
            // service's monitor.
            ListenableService service = HciConnectionRequestService.this;
            RequestError error = new RequestError(RequestError.RequestErrorType.REQUEST_INCOMPLETE, null);

            synchronized (service) {
                for (Iterator iterator = service.listeners.iterator(); iterator.hasNext();) {
                    ResponseListener listener = (ResponseListener) iterator.next();
                    listener.onError(error);
                }
            }
        }
    }
}
