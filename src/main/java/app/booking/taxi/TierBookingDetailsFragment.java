/*
 * Builds a running scooter ride's screen in code. It has text rows bound to the details model's
 * live texts, buttons that send pause and resume operations or end the ride, and a child map
 * screen fed the model's locations. The details model is created lazily in this screen's view
 * model store under the screen tag. Before any binding, it gets the order the booking screens hold
 * or, failing that, the stored order number. Updates start when the content is ready and their job
 * is cancelled on pause; the map handles are removed when the view goes.
 */
package app.booking.taxi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.booking.viewmodel.BookingViewModelFactory;
import app.booking.viewmodel.OrderState;
import app.core.util.ExecutorHolder;
import app.core.util.LocationFetchTask;
import app.map.MapScreen;
import app.ui.util.AppUiKt;
import de.talnolor.booking.viewmodel.TierBookingDetailsViewModel;
import de.talnolor.common.R;
import de.talnolor.map.viewmodel.MapViewModel;
import kotlinx.coroutines.Job;

/**
 * A running scooter booking: vehicle, battery, tariff, remaining and elapsed time and price; pause,
 * resume, and end the ride where the user is; a map of the pickup and return spots.
 */
public final class TierBookingDetailsFragment extends BookingDetailsFragment {
    public TierBookingDetailsViewModel tierViewModel;

    /** The scooter details model kept under this screen's tag in its own view model store. */
    public TierBookingDetailsViewModel getTierViewModel() {
        // Created on first use, since it needs the activity and the booking service; later calls
        // return the same instance.
        if (tierViewModel == null) {
            Activity activity = requireActivity();
            BookingViewModelFactory factory = new BookingViewModelFactory(activity.getApplication(), getBookingService());
            tierViewModel = new ViewModelProvider(getViewModelStore(), factory).get(getScreenTag(), TierBookingDetailsViewModel.class);
        }
        return tierViewModel;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        TierBookingDetailsViewModel model = getTierViewModel();
        // as on the taxi details: the order the booking screens hold, else the stored order number
        OrderState currentOrder = getViewModel().currentOrder;
        if (currentOrder != null) {
            model.setOrder(currentOrder);
        } else {
            String orderNumber = getViewModel().savedState.get("BookingNavigationViewModel.currentOrderNumber");
            // A refresh runs only when the stored number differs from the one the model already
            // has, so building the view again does not reload the same order.
            if (orderNumber != null && !orderNumber.equals(model.orderNumber)) {
                model.orderNumber = orderNumber;
                model.refresh();
            }
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addText(root, model.getVehicleCodeLive());
        addText(root, model.getBatteryLevelLive());
        addText(root, model.getTariffInfoLive());
        addText(root, model.getRemainingTimeLive());
        addText(root, model.getElapsedTimeLive());
        addText(root, model.getPriceTextLive());

        Button pause = addButton(root, R.string.haf_xbook_tier_pause);
        pause.setOnClickListener(v -> model.executeOperation("PAUSE_USAGE", null));
        // Pause and resume are shown or gone as the model's flags say, for as long as the view
        // lives.
        AppUiKt.bindVisibleOrGone(pause, this, model.getPauseVisible());
        Button resume = addButton(root, R.string.haf_xbook_tier_resume);
        resume.setOnClickListener(v -> model.executeOperation("RESUME_USAGE", null));
        AppUiKt.bindVisibleOrGone(resume, this, model.getResumeVisible());
        Button end = addButton(root, R.string.haf_xbook_tier_end);
        end.setOnClickListener(v -> endRide());

        FrameLayout mapContainer = new FrameLayout(context);
        // The container needs an id of its own so the fragment transaction can place the map
        // screen into it.
        mapContainer.setId(View.generateViewId());
        // This is 200 dp converted to pixels; at a density of 2.0 that is 400 px.
        mapContainer.setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        // The map and everything in it are hidden from accessibility services.
        mapContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        root.addView(mapContainer);
        MapScreen mapScreen = MapScreen.Factory.create(MapScreen.Companion, "picker", 0, false, false, null, 30);
        // The map's view model is looked up for the activity and this map screen, and kept in the
        // inherited mapViewModel field.
        mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.replace(mapContainer.getId(), mapScreen);
        // commitAllowingStateLoss does not throw if the state has already been saved; the
        // transaction may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        model.getLocationLive().observe(getViewLifecycleOwner(), new MapLocationUpdater(this));

        // Each error message shows as a long toast, and the end of the ride shows as a dialog with
        // one OK button.
        AppUiKt.observeEvent(model.getErrorMessage(), getViewLifecycleOwner(), "",
                message -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
        AppUiKt.observeEvent(model.getUsageEndedEvent(), getViewLifecycleOwner(), "", ended -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setMessage(R.string.haf_xbook_ride_ended);
            builder.setNegativeButton(R.string.haf_ok, NoOpDialogClickListener.INSTANCE);
            builder.show();
        });
        return root;
    }

    /** Ends the ride at the current position, once it is found. */
    public void endRide() {
        EndLocationSelectListener listener = new EndLocationSelectListener(this);
        // The position is fetched on the shared executor. A fetch that finds no location ends
        // without any effect; a found one goes, with its code, to the end-location listener.
        LocationFetchTask task = new LocationFetchTask(requireActivity(), this, null, (location, code) -> {
            if (location != null) {
                listener.onLocationSelected(location, code);
            }
        }, 0);
        task.updateUi = true;
        ExecutorHolder.executor.execute(task);
    }

    public TextView addText(LinearLayout root, LiveData<String> text) {
        TextView view = new TextView(root.getContext());
        AppUiKt.bindText(view, getViewLifecycleOwner(), text);
        root.addView(view);
        return view;
    }

    public Button addButton(LinearLayout root, int textRes) {
        Button button = new Button(root.getContext());
        button.setText(textRes);
        root.addView(button);
        return button;
    }

    @Override
    public void onContentReady() {
        // Updates start again here each time the content is ready, which pairs with the
        // cancellation in onPause.
        getTierViewModel().startUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // There is nothing to stop when the model was never created. Otherwise the job is
        // cancelled and its field cleared, so no stale job stays referenced.
        if (tierViewModel != null) {
            Job job = tierViewModel.updateJob;
            if (job != null) {
                job.cancel(null);
            }
            tierViewModel.updateJob = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Either handle is null when it was never set.
        if (locationSubscription != null) {
            locationSubscription.remove();
        }
        if (stateSubscription != null) {
            stateSubscription.remove();
        }
    }
}
