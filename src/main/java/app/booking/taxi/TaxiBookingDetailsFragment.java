/*
 * Shows the details of one taxi booking. createContentView inflates the layout, loads the order
 * into a taxi view model, and binds the views to that model's live data and to an order-info model
 * derived from the order. The observer classes handle order, status, error, loading and
 * cancellation updates, while the click listeners, swipe refresh and refresh menu action all go
 * through refreshData. Updates start in onContentReady, onPause cancels the update job, and
 * onDestroyView removes the map handles.
 */
package app.booking.taxi;

import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Job;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.android.R;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.service.GeoLocation;
import de.talnolor.booking.viewmodel.BookingDetailsViewModel;
import de.talnolor.booking.viewmodel.TaxiBookingDetailsViewModel;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tariff.xbook.ui.BookingEntryView;

import app.booking.viewmodel.BookingState;
import app.booking.viewmodel.BookingViewModelFactory;
import app.booking.viewmodel.OrderInfoViewModel;
import app.booking.viewmodel.OrderState;
import app.ui.util.AppUiKt;
import app.map.MapScreen;
import base.app.mapview.handle.MapDataHandle;
import app.core.util.LiveDataCombiner;
import app.core.util.livedata.Resource;

import java.util.concurrent.atomic.AtomicInteger;



public final class TaxiBookingDetailsFragment extends CallActionFragment {

    public static final int REQUEST_CODE = 0;
    /**
     * Built on first access by TaxiViewModelSupplier, which needs the activity, so it must not be
     * read before the fragment is attached.
     */
    public final Lazy viewModelLazy = kotlin.LazyKt.lazy(new TaxiViewModelSupplier());
    public MapViewModel mapViewModel;
    /**
     * Map data handles that onDestroyView removes, together with taxiDisposable; a null handle is
     * skipped.
     */
    public MapDataHandle mapDisposable;
    public MapDataHandle taxiDisposable;
    /**
     * Last booking status seen by StatusObserver, used to detect the change into an ended ride.
     */
    public BookingState status;
    /**
     * Set at the end of createContentView; refreshData does nothing while this is still null.
     */
    public View rootView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View bookingView = inflater.inflate(R.layout.haf_screen_booking_details, container, false);
        final Group detailsGroup = bookingView.findViewById(R.id.group_booking_details);
        final Group buttonsGroup = bookingView.findViewById(R.id.group_booking_details_buttons);
        final SwipeRefreshLayout swipeRefreshLayout = bookingView.findViewById(de.talnolor.common.R.id.swipe_refresh_booking_details);
        final BookingEntryView viewEntry = bookingView.findViewById(R.id.booking_entry_header);
        final Button buttonHotline = bookingView.findViewById(de.talnolor.common.R.id.button_xbook_call_hq);
        final Button buttonCancel = bookingView.findViewById(de.talnolor.common.R.id.button_xbook_cancel_booking);
        final View progressCancelBooking = bookingView.findViewById(R.id.progress_xbook_cancel_booking);
        final TextView textHotlineAddress = bookingView.findViewById(de.talnolor.common.R.id.text_xbook_booking_hq_address);
        final TextView textOrderNumber = bookingView.findViewById(de.talnolor.common.R.id.text_xbook_booking_number);
        final TextView routeSummary = bookingView.findViewById(de.talnolor.common.R.id.text_start);
        final TextView pickupLocation = bookingView.findViewById(de.talnolor.common.R.id.text_target);
        final TextView additionalOptions = bookingView.findViewById(de.talnolor.common.R.id.text_xbook_booking_options);
        final TextView messageHeader = bookingView.findViewById(de.talnolor.common.R.id.text_xbook_booking_message_header);
        final TextView messageTextView = bookingView.findViewById(de.talnolor.common.R.id.text_xbook_booking_message);
        final Group errorGroup = bookingView.findViewById(R.id.group_error);
        final Button errorRetryButton = bookingView.findViewById(R.id.button_error_retry);

        // The order already held by the navigation view model is used first. Only when none is
        // held does the code fall back to the order number in saved state and load the booking by
        // that number.
        OrderState currentOrder = getViewModel().currentOrder;
        if (currentOrder != null) {
            getTaxiViewModel().setOrder(currentOrder);
        } else {
            String orderNumber = (String) getViewModel().savedState.get("BookingNavigationViewModel.currentOrderNumber");
            if (orderNumber != null) {
                BookingDetailsViewModel model = getTaxiViewModel();
                // Only reload when the order number actually changed
                if (!Intrinsics.areEqual(model.orderNumber, orderNumber)) {
                    model.orderNumber = orderNumber;
                    model.refresh();
                }
            }
        }

        // These observers are tied to the view lifecycle owner, so they detach when the view is
        // destroyed and do not pile up when the view is created again.
        getTaxiViewModel().order.observe(getViewLifecycleOwner(), new OrderObserver<Object>(viewEntry, this));
        getTaxiViewModel().status.observe(getViewLifecycleOwner(), new StatusObserver<Object>(viewEntry, this));
        LiveData<Resource<String>> error = getTaxiViewModel().getError();
        AppUiKt.observeEvent(error, getViewLifecycleOwner(), "", new ErrorObserver<Object>(viewEntry));
        getTaxiViewModel().getLoading().observe(getViewLifecycleOwner(), new RefreshObserver<Object>(swipeRefreshLayout, viewEntry));
        // Each optional view is bound only when the layout contains it.
        if (errorGroup != null) AppUiKt.bindVisibleOrGone(errorGroup, this, getTaxiViewModel().errorVisible);
        if (detailsGroup != null) AppUiKt.bindVisibleOrGone(detailsGroup, this, getTaxiViewModel().contentVisible);
        if (buttonsGroup != null) AppUiKt.bindVisibleOrGone(buttonsGroup, this, getTaxiViewModel().contentVisible);
        if (textHotlineAddress != null) AppUiKt.bindVisibleOrGone(textHotlineAddress, this, getTaxiViewModel().contentVisible);
        if (textOrderNumber != null) AppUiKt.bindVisibleOrGone(textOrderNumber, this, getTaxiViewModel().contentVisible);
        if (progressCancelBooking != null) AppUiKt.bindVisibleOrGone(progressCancelBooking, this, getTaxiViewModel().cancelInProgress);
        // The cancel button stays disabled while a cancellation is running, which blocks a second
        // request from a repeated tap.
        getTaxiViewModel().cancelInProgress.observe(getViewLifecycleOwner(), busy -> buttonCancel.setEnabled(!busy));
        // Built over the order live data; the hotline, text, message and endpoint bindings below
        // read the values it derives.
        OrderInfoViewModel infoModel = new OrderInfoViewModel(requireContext(), getTaxiViewModel().order);
        infoModel.hotline.observe(getViewLifecycleOwner(), new ConfirmButtonObserver<Object>(buttonHotline, this));
        if (buttonHotline != null) AppUiKt.bindEnabled(buttonHotline, this, infoModel.hasHotline);
        if (textHotlineAddress != null) AppUiKt.bindText(textHotlineAddress, this, infoModel.hqAddress);
        if (textOrderNumber != null) AppUiKt.bindText(textOrderNumber, this, infoModel.bookingNumber);
        if (routeSummary != null) AppUiKt.bindText(routeSummary, this, infoModel.pickupLocation);
        if (pickupLocation != null) AppUiKt.bindText(pickupLocation, this, infoModel.routeSummary);
        if (additionalOptions != null) AppUiKt.bindText(additionalOptions, this, infoModel.featureText);
        if (messageTextView != null) AppUiKt.bindText(messageTextView, this, infoModel.message);
        LiveData<Boolean>[] dataArr = new LiveData[2];
        dataArr[0] = infoModel.hasMessage;
        dataArr[1] = getTaxiViewModel().contentVisible;
        // The message is only shown when it is available and the details are visible
        final LiveDataCombiner messageVisible = new LiveDataCombiner(dataArr);
        if (messageTextView != null) AppUiKt.bindVisibleOrGone(messageTextView, this, messageVisible);
        if (messageHeader != null) AppUiKt.bindVisibleOrGone(messageHeader, this, messageVisible);
        // The map preview is optional: without its container, no map screen or map view model is
        // created and mapViewModel stays null.
        View mapPreviewContainer = bookingView.findViewById(de.talnolor.common.R.id.map_preview_container);
        if (mapPreviewContainer != null) {
            // Screen readers skip the map preview and everything inside it.
            mapPreviewContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            MapScreen mapScreen = MapScreen.Factory.create(MapScreen.Companion, "picker", 0, false, false, null, 30);
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            mapViewModel = MapViewModel.forScreen(requireActivity, mapScreen);
            mapViewModel.setFabVisible(true);
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.replace(de.talnolor.common.R.id.map_preview_container, mapScreen);
            // This commit goes through even after the activity state has been saved, but the
            // transaction can then be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
        infoModel.endpoints.observe(getViewLifecycleOwner(), new MapLocationObserver(this));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                TaxiBookingDetailsFragment.refreshData(TaxiBookingDetailsFragment.this);
            }
        });
        // The kinds match ButtonClickListener: 0 reloads after an error, and 1 starts the
        // cancellation.
        errorRetryButton.setOnClickListener(new ButtonClickListener(0, this));
        buttonCancel.setOnClickListener(new ButtonClickListener(1, this));
        LiveData<Resource<Boolean>> cancelResource = getTaxiViewModel().cancellationEvent;

        // Index 0 handles the cancellation result, and index 1 handles the cancellable flag that
        // opens the confirmation dialog.
        AppUiKt.observeEvent(cancelResource, getViewLifecycleOwner(), "", new CancelBookingObserver(0, this));
        getTaxiViewModel().cancellable.observe(getViewLifecycleOwner(), new CancelBookingObserver(1, this));

        // Setting rootView last enables refreshData, so any refresh request before this point is
        // ignored.
        rootView = bookingView;
        Intrinsics.checkNotNullExpressionValue(bookingView, "inflater.inflate(R.layou\u2026ookingView = it\n        }");
        return bookingView;
    }

    @Override
    public void onContentReady() {
        // Starts the view model's updates; onPause later cancels and clears the view model's
        // updateJob.
        getTaxiViewModel().startUpdates();
    }

    /**
     * Reloads the booking only after createContentView has run at least once, because rootView is
     * null until then; it is not cleared when the view is destroyed.
     */
    public static final void refreshData(TaxiBookingDetailsFragment fragment) {
        if (fragment.rootView != null) {
            fragment.getTaxiViewModel().refresh();
        }
    }

    /**
     * Shows a plain message dialog whose single OK button just closes it; the fragment must be
     * attached to an activity.
     */
    public final void showMessage(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(builder.getContext().getText(messageId));
        builder.setNegativeButton(R.string.haf_ok, NoOpDialogClickListener.INSTANCE);
        builder.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each map handle is removed only if one was assigned.
        if (mapDisposable != null) {
            mapDisposable.remove();
        }

        if (taxiDisposable != null) {
            taxiDisposable.remove();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and clearing updateJob stops updates while the screen is not in the
        // foreground; a null job is skipped.
        BookingDetailsViewModel model = getTaxiViewModel();
        Job job = model.updateJob;
        if (job != null) {
            job.cancel(null);
        }
        model.updateJob = null;
    }

    public TaxiBookingDetailsFragment() {
        // The menu is set up in the constructor, so it exists before any view does. Its refresh
        // action has no effect until a view has been created, because refreshData checks rootView.
        hasOptionsMenu = true;
        addMenuAction(new RefreshMenuAction(15, new Runnable() {
            @Override
            public final void run() {
                TaxiBookingDetailsFragment.refreshData(TaxiBookingDetailsFragment.this);
            }
        }).setShowAsActionIfRoom(false));
    }

    /**
     * Turns a service location into a Location through GeoPoint, with a missing latitude or
     * longitude becoming 0.0. For example, latitude 52.5 with no longitude gives the point (52.5,
     * 0.0).
     */
    public static final Location toLocation(TaxiBookingDetailsFragment fragment, GeoLocation location) {
        Double latitude;
        Double longitude;
        GeoPoint geoPoint = new GeoPoint((latitude = location.lat) != null ? latitude.doubleValue() : 0.0, (longitude = location.lng) != null ? longitude.doubleValue() : 0.0);
        Location asLocation = geoPoint.asLocation(4);
        Intrinsics.checkNotNullExpressionValue(asLocation, "GeoPoint(lat ?: 0.0, lng\u2026(Location.TYP_COORDINATE)");
        return asLocation;
    }

    /**
     * The first call creates or fetches the view model through the lazy supplier, and later calls
     * return that same instance.
     */
    public final TaxiBookingDetailsViewModel getTaxiViewModel() {
        return (TaxiBookingDetailsViewModel) viewModelLazy.getValue();
    }

    /**
     * Lazy initializer that viewModelLazy runs once. It needs an attached activity to get the
     * application, and it uses the fragment's own view model store, so the model is scoped to this
     * fragment and not shared with the activity.
     */
    private final class TaxiViewModelSupplier extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            TaxiBookingDetailsFragment fragment = TaxiBookingDetailsFragment.this;
            Activity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            Application application = activity.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "requireActivity().application");
            BookingService service = getBookingService();
            BookingViewModelFactory factory = new BookingViewModelFactory(application, service);
            ViewModelStore viewModelStore = fragment.getViewModelStore();
            String key = getScreenTag();
            // Reuse the view model stored under this screen's key, otherwise create and store a new one
            ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(key, TaxiBookingDetailsViewModel.class);
            return (TaxiBookingDetailsViewModel) viewModel;
        }

        TaxiViewModelSupplier() {
            // An arity of 0 matches Function0's invoke, which takes no arguments.
            super(0);
        }
    }
}
