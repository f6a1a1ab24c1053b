/*
 * Request listener for the nearby departures module that records only the failure outcomes. An
 * error or a cancellation stores a text in the view's error field. Data and completion are
 * ignored, and no method here updates the display itself.
 */
package app.home.module;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;

import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.ui.util.AppUiKt;

public class NearbyDeparturesCallback implements ResponseListener {
    public final HomeModuleNearbyDeparturesView view;

    public NearbyDeparturesCallback(HomeModuleNearbyDeparturesView view) {
        this.view = view;
    }

    @Override
    public void onData(byte[] bytes) {
    }

    @Override
    public void onError(RequestError requestError) {
        // The text is derived from the request error using the root view's context.
        view.errorText = AppUiKt.getRequestErrorText(
                view.rootView.getContext(), requestError);
    }

    @Override
    public void onCancel() {
        view.errorText = view.rootView.getContext().getString(R.string.haf_search_cancelled);
    }

    @Override
    public void onComplete() {
    }
}
