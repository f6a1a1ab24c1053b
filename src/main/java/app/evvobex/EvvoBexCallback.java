/*
 * Takes the outcome of a search validation. A valid result becomes a tariff request that the host
 * navigates to. Incomplete input becomes a long toast showing the error text. Host and screen are
 * held weakly, so a callback does nothing once the host has been collected. The toast also needs
 * the screen to be present and visible.
 */
package app.evvobex;

import de.talnolor.data.Location;

import app.base.HostContext;
import app.core.screen.BaseScreen;
import app.search.support.SearchError;
import app.tariff.TariffRequest;
import app.ui.util.AppUiKt;

import java.lang.ref.WeakReference;

public class EvvoBexCallback implements SearchValidationTask.SearchCallback {
    public final WeakReference<BaseScreen> screenRef;
    public final boolean fromSearch;
    public final WeakReference<HostContext> hostRef;

    public EvvoBexCallback(HostContext host, boolean fromSearch, BaseScreen screen) {
        hostRef = new WeakReference<>(host);
        this.fromSearch = fromSearch;
        screenRef = new WeakReference<>(screen);
    }

    @Override
    public void onResult(app.core.data.request.tariff.TariffRequest result) {
        HostContext host = hostRef.get();
        if (host == null) {
            return;
        }

        TariffRequest tariffRequest = new TariffRequest(result);
        // A request that comes from search gets its search params flag set and uses navigation
        // code 12; any other request uses 7.
        if (fromSearch) {
            tariffRequest.searchParams.params = true;
        }
        host.getViewNavigation().navigate(tariffRequest, null, fromSearch ? 12 : 7);
    }

    @Override
    public void onInputIncomplete(JourneyViewModel viewModel, SearchError error, final Location location) {
        HostContext host = hostRef.get();
        if (host == null) {
            return;
        }
        BaseScreen s = screenRef.get();
        if (s == null || !s.isVisible()) {
            return;
        }

        AppUiKt.showToastOnUiThread(host.getContext(), AppUiKt.getSearchErrorText(host.getContext(), error, null), 1);
    }
}
