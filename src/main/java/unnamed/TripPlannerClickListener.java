/*
 * Click listener for the trip planner's header buttons, each variant calling into a
 * ConnectionRequestActions target. The variants open the origin or the destination, use the
 * current position, switch directions, reset the time to now, or swap locations. The
 * current-position, switch and now variants first record a tracking event. Switching and now end
 * by firing the search trigger listener, while the current-position branch ends either by setting
 * the location or by showing a snackbar.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import app.base.permission.PermissionChecker;

import app.base.AppConfig;
import app.planner.ClearSearchCacheAction;
import app.planner.ConnectionRequestActions;
import app.planner.header.HeaderMode;
import app.planner.header.HeaderViewModel;
import app.search.support.SearchTriggerCallback;
import app.ui.util.AppUiKt;
import app.input.datetime.DateTimeInput;

import java.util.Objects;

public final class TripPlannerClickListener implements View.OnClickListener {

    // selects which of the click actions below is performed
    public final int variant;
    public final Object target;

    public TripPlannerClickListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ((ConnectionRequestActions) this.target).openOrigin();
                return;
            case 1:
                ((ConnectionRequestActions) this.target).openDestination();
                return;
            case 2:
                ConnectionRequestActions connectionRequestActions = (ConnectionRequestActions) this.target;
                // requireNonNull throws NullPointerException when target is null, before any event
                // is tracked.
                Objects.requireNonNull(connectionRequestActions);
                Webbug.trackEvent("tripplanner-currentposition-pressed");
                // Permission is checked through the PermissionChecker held lazily in stateLazy.
                // With permission, the current location is set at once with the argument 100.
                // Without it, nothing is set, and a snackbar offers an action handled by
                // ClearSearchCacheAction.
                if (((PermissionChecker) connectionRequestActions.stateLazy.getValue()).hasPermission()) {
                    connectionRequestActions.setCurrentLocation(100);
                    return;
                }
                String string = connectionRequestActions.context.getString(R.string.haf_permission_location_snackbar);
                // Kotlin's null check on the platform call's result: it throws if getString
                // returned null.
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ission_location_snackbar)");
                connectionRequestActions.showSnackbar(string, connectionRequestActions.context.getString(R.string.haf_permission_location_snackbar_action), new ClearSearchCacheAction(connectionRequestActions));
                return;
            case 3:
                ConnectionRequestActions connectionRequestActions2 = (ConnectionRequestActions) this.target;
                Objects.requireNonNull(connectionRequestActions2);
                Webbug.trackEvent("tripplanner-switchdirections-pressed");
                HeaderViewModel headerViewModel = connectionRequestActions2.viewModel;
                // The header mode is reset to DEFAULT before the swap. The locations are refreshed
                // and the change is announced only after the swap, so anything notified sees the
                // swapped pair.
                headerViewModel.mode.setValue(HeaderMode.DEFAULT);
                headerViewModel.swapLocations();
                headerViewModel.refreshLocations();
                headerViewModel.notifyRequestChanged();
                DateTimeInput dateTimeInput = connectionRequestActions2.dateTimeInput;
                // The date and time are replaced by AppUiKt.reversed of the current value. Only
                // then is the search triggered with LAST_LOCATION, so the trigger fires after both
                // the places and the time have been updated.
                dateTimeInput.setDateTime(AppUiKt.reversed(dateTimeInput.getDateTime()));
                connectionRequestActions2.getTriggerListener().onTrigger(SearchTriggerCallback.TriggerType.LAST_LOCATION);
                return;
            case 4:
                ConnectionRequestActions connectionRequestActions3 = (ConnectionRequestActions) this.target;
                Objects.requireNonNull(connectionRequestActions3);
                Webbug.trackEvent("tripplanner-now-pressed");
                // Passing null clears any date and time that had been chosen in the input.
                connectionRequestActions3.dateTimeInput.setDateTime(null);
                // The setting defaults to true when absent, so pressing now also switches the
                // selection to departure unless REQUEST_NOW_ENABLES_DEPARTURE is set to false.
                if (AppConfig.Settings2.getBoolean("REQUEST_NOW_ENABLES_DEPARTURE", true)) {
                    connectionRequestActions3.dateTimeSelection.setDeparture(true);
                }
                connectionRequestActions3.dateTimeInput.refresh();
                // After refresh, the input is enabled only when the current request holds no date.
                connectionRequestActions3.dateTimeInput.setEnabled(connectionRequestActions3.requestHolder.getRequest().date == null);
                connectionRequestActions3.getTriggerListener().onTrigger(SearchTriggerCallback.TriggerType.ANY);
                return;
            case 5:
                ((ConnectionRequestActions) this.target).swapLocations();
                return;
            default:
                // throw null raises NullPointerException for a variant outside 0 to 5.
                throw null;
        }
    }
}
