/*
 * Response listener for a nearby-location search that reports errors and the empty case on the
 * owning screen. onCancel clears the loading indicator, onError shows the request error text,
 * onComplete shows the no-locations text unless hasResults is set, and onData ignores raw data.
 */
package app.screens;

import de.talnolor.common.R;

import app.ui.util.AppUiKt;
import app.search.support.RequestError;
import app.search.support.ResponseListener;

public class NearbyLocationsCallback implements ResponseListener
{
    public final NearbyLocationsScreen screen;

    /**
     * Only onError sets this. After an error, onComplete therefore leaves the error message in
     * place instead of replacing it with the no-locations text.
     */
    public boolean hasResults;

    public NearbyLocationsCallback(NearbyLocationsScreen screen)
    {
        this.screen = screen;
        this.hasResults = false;
    }

    @Override
    public void onCancel()
    {
        NearbyLocationsScreen.setLoading(screen, false);
    }

    @Override
    public void onData(byte[] data)
    {
    }

    @Override
    public void onError(RequestError error)
    {
        NearbyLocationsScreen screen = this.screen;

        CharSequence message = AppUiKt.getRequestErrorText(screen.getContext(), error);
        hasResults = true;

        // The message is posted to the UI thread through showMessage, because this callback can be
        // reached from the search thread.
        NearbyLocationsScreen.showMessage(screen, message);
    }

    @Override
    public void onComplete()
    {
        if (!hasResults) {
            NearbyLocationsScreen screen = this.screen;

            screen.emptyView.setText(screen.getContext().getString(R.string.haf_no_locations_nearby));
        }
    }
}
