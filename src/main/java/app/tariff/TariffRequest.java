/*
 * Screen that lists tariffs either for a location or for a tariff request. For a request, it
 * builds connection parameters from the request's start, target and date. When getSummary runs
 * without a connection, it starts a connection search. SearchListener shows the progress bar while
 * searching, stores the first found connection that has a tariff, and shows its summary. Otherwise
 * it only hides the progress bar.
 */
package app.tariff;

import android.content.Context;

import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestListener;
import app.search.support.RequestError;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import de.talnolor.data.Location;
import de.talnolor.messaging.FcmExecutors;

/**
 * The tariff screen opened for a location.
 */
public class TariffRequest extends TariffOverviewScreen {

    public TariffRequest() {
    }

    public TariffRequest(Location location) {
        super(location);
    }

    /** What the search asked for; params is set when the search form started it. */
    public static final class SearchParams {
        public final app.core.data.request.tariff.TariffRequest request;
        public boolean params;

        public SearchParams(app.core.data.request.tariff.TariffRequest request) {
            this.request = request;
        }
    }

    public SearchParams searchParams;

    /** The tariffs of a trip from the request's start to its target at its date. */
    public TariffRequest(app.core.data.request.tariff.TariffRequest request) {
        this.searchParams = new SearchParams(request);
        // requestParams feeds both the search provider and the summaries shown later.
        this.requestParams = new ConnectionProduct(request.start, request.target, request.date);
        setTitle(request.name);
    }

    /** A search's tariffs are those of the first trip found with a tariff; they are searched when the screen first shows. */
    @Override
    public TariffBuilder.TariffSummary getSummary(Context context) {
        // connection stays null until a result with a tariff arrives. This constructor sets no
        // summary or location, so the first call returns null and the list starts empty.
        if (searchParams != null && connection == null) {
            BaseConnectionRequestService service = FcmExecutors.createProvider(context.getApplicationContext(), requestParams);
            // The listener keeps the application context rather than the screen's.
            service.addListener(new SearchListener(context.getApplicationContext()));
            service.search();
        }
        return super.getSummary(context);
    }

    public class SearchListener implements ConnectionRequestListener {
        public final Context context;

        public SearchListener(Context context) {
            this.context = context;
        }

        @Override
        public void onSearchStarted(SearchType type) {
            // Each view change in this listener is posted with AppUtils.runOnUiThread.
            AppUtils.runOnUiThread(() -> progressView.setVisibility(android.view.View.VISIBLE));
        }

        @Override
        public void onSearchResult(SearchType type, FavoriteConnections result) {
            // Only the first connection with a tariff is taken. A null result, or one without
            // tariffs, ends in onComplete, which hides the progress bar and leaves the list as it
            // was.
            for (int i = 0; result != null && i < result.getConnectionCount(); i++) {
                Connection found = result.getConnection(i);
                if (found.getTariff() != null) {
                    AppUtils.runOnUiThread(() -> {
                        connection = found;
                        progressView.setVisibility(android.view.View.GONE);
                        // The result may arrive after the screen has left, and showing is then
                        // skipped. The stored connection still lets a later getSummary build the
                        // summary without searching again.
                        if (isAdded()) {
                            showSummary(getSummary(context));
                        }
                    });
                    // This returns early so onComplete is not called here; the posted block hides
                    // the progress bar itself.
                    return;
                }
            }
            onComplete();
        }

        @Override
        public void onError(RequestError errorCode) {
            // The progress bar is hidden before the error text is shown as a toast.
            onComplete();
            AppUiKt.showToastOnUiThread(context, AppUiKt.getRequestErrorText(context, errorCode), 1);
        }

        @Override
        public void onCancel() {
            onComplete();
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onComplete() {
            AppUtils.runOnUiThread(() -> progressView.setVisibility(android.view.View.GONE));
        }
    }
}
