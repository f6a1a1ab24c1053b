/*
 * Runnable that checks the journey inputs and reports through SearchCallback. It reads the live
 * data values directly, works out which required location is missing, and posts an
 * IncompleteInputNotifier with reason 0, 1 or 2. When nothing required is missing, it instead
 * posts a TariffRequest built from start, target, time and name. Each callback call goes through
 * runOnUiThread, whatever thread runs this task.
 */
package app.evvobex;

import kotlin.jvm.internal.Intrinsics;
import de.talnolor.data.Location;

import app.search.support.SearchError;
import app.core.data.request.tariff.TariffRequest;
import app.util.AppUtils;


public final class SearchValidationTask implements Runnable {
    public final JourneyViewModel request;
    public final TariffFilter2 filter;
    public final SearchValidationTask.SearchCallback callback;

        public SearchValidationTask(JourneyViewModel request, TariffFilter2 filter, SearchValidationTask.SearchCallback callback) {
            Intrinsics.checkNotNullParameter(request, "request");
            Intrinsics.checkNotNullParameter(filter, "filter");
            Intrinsics.checkNotNullParameter(callback, "callback");
            this.request = request;
            this.filter = filter;
            this.callback = callback;
        }

        @Override
        public void run() {
            boolean invalidStart = false;
            boolean invalidTarget = false;

            if (request.fromLocations.getValue() == null) {
                TariffFilter2 filter2 = filter;

                // A missing start counts only if the start field is shown, the start flag is unset
                // and the filter is valid (an invalid one closes the screen).
                if (!filter2.hideStart && !filter2.startMode && filter2.valid) {
                    invalidStart = true;
                }
            }

            if (request.toLocations.getValue() == null) {
                TariffFilter2 filter2 = filter;

                // The target follows the same rule as the start, checked against hideTarget.
                if (!filter2.hideTarget && !filter2.startMode && filter2.valid) {
                    invalidTarget = true;
                }
            }

            // Worked case: with no flags set, a missing start and a set target give reason 1,
            // which is INPUT_INCOMPLETE_START.
            if (invalidStart && invalidTarget) {
                AppUtils.runOnUiThread(new IncompleteInputNotifier(0, this));
            } else if (invalidStart) {
                AppUtils.runOnUiThread(new IncompleteInputNotifier(1, this));
            } else if (invalidTarget) {
                AppUtils.runOnUiThread(new IncompleteInputNotifier(2, this));
            } else {

                // Start or target may still be null here when its field is hidden or start mode is
                // set, and the time is null when now was chosen.
                TariffRequest input = new TariffRequest(request.fromLocations.getValue(), request.toLocations.getValue(), request.results.getValue(), request.name);
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onResult(input);
                    }
                });
            }
        }

        /**
         * Both methods are called on the UI thread by this task, and exactly one of them is called
         * per run.
         */
        public interface SearchCallback
        {
            void onInputIncomplete(JourneyViewModel journey, SearchError error, Location location);

            void onResult(TariffRequest result);

        }
}
