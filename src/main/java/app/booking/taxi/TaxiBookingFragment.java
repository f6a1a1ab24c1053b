/*
 * Taxi booking screen: builds its layout, binds the inputs, map preview and status views to an
 * ExternalLinkTaxiBookingViewModel, and reacts to its events. The view model lives in a
 * ViewModelStore owned by this fragment and is created lazily from the externalLink and
 * requestParams fields, so these must be set before first access. The connection request presenter
 * is created lazily on first focus of start or destination. Leaving the screen stops location
 * tracking and clears the store, and onContentCleared removes the map overlay that
 * ConnectionObserver adds.
 */
package app.booking.taxi;

import androidx.fragment.app.FragmentTransaction;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ExternalLink;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel;

import app.base.ScreenStack;
import app.base.permission.PermissionCheckObservable;
import app.booking.viewmodel.BookingViewModelFactory;
import app.model2.JourneyTime;
import app.request.connection.ConnectionProduct;
import app.input.InputController;
import app.location.core.LocationTracker;
import base.app.mapview.handle.MapDataHandle;
import app.map.MapScreen;
import app.screen.ScreenAction;
import app.core.screen.BaseScreen.ActionRunnable;
import app.planner.ConnectionRequestActions;
import app.planner.header.HeaderViewModel;
import app.ui.util.AppUiKt;

import kotlin.Lazy;

public final class TaxiBookingFragment extends BookingFragment {
    public static final int REQUEST_NONE = 0;

    /**
     * Header view model, created on first use and handed to the presenter.
     */
    public final Lazy taxiViewLazy = AppUiKt.lazyDefault(() -> new HeaderViewModel(
            requireContext(), null, 2
    ));
    /**
     * Presenter created on first use, when a ClickListener focuses start or destination. The
     * activity must implement PermissionCheckObservable, or the cast throws.
     */
    public final Lazy taxiPresenterLazy = AppUiKt.lazyDefault(() -> {
        HeaderViewModel taxiView = (HeaderViewModel) taxiViewLazy.getValue();
        TaxiBookingFragment taxiFragment = TaxiBookingFragment.this;
        MainConfig.SearchTrigger trigger = MainConfig.SearchTrigger.ANY_INPUT;
        FragmentActivity ctx = taxiFragment.requireActivity();
        ScreenStack screen = TaxiBookingFragment.this.getNavigation();
        TaxiBookingFragment fragment2 = TaxiBookingFragment.this;
        ConnectionRequestActions presenter = new ConnectionRequestActions(taxiView, taxiFragment, trigger, ctx, screen, (PermissionCheckObservable) ctx, fragment2.getTaxiViewModel().getConReqParams());
        ExternalLinkTaxiBookingViewModel viewModel = TaxiBookingFragment.this.getTaxiViewModel();
        // The request callback is an inner class instance bound to this same taxi view model.
        presenter.requestCallback = viewModel.new ConnectionRequestCallback();
        return presenter;
    });
    /**
     * Store owned by this screen; the leave action registered in onCreate clears it.
     */
    public final ViewModelStore viewModelStore = new ViewModelStore();
    /**
     * Built on the first getTaxiViewModel call; later calls get the cached instance.
     */
    public final Lazy viewModelLazy = AppUiKt.lazyDefault(() -> {
        ExternalLinkTaxiBookingViewModel viewModel = new ViewModelProvider(
                viewModelStore,
                new BookingViewModelFactory(requireActivity().getApplication(), getBookingService())
        ).get(ExternalLinkTaxiBookingViewModel.class);
        // externalLink and requestParams are copied only here, once; setting them after the view
        // model exists does not reach it.
        if (this.externalLink != null) {
            viewModel.setExternalLink(this.externalLink);
        }
        if (this.requestParams != null) {
            viewModel.getConReqParams().setValue(this.requestParams);
        }
        return viewModel;
    });

    public final ExternalLinkTaxiBookingViewModel getTaxiViewModel() {
        return (ExternalLinkTaxiBookingViewModel) viewModelLazy.getValue();
    }

    public InputController inputController;
    public MapViewModel mapViewModel;
    /**
     * Overlay handle for the shown connection; ConnectionObserver replaces it and onContentCleared
     * removes it.
     */
    public MapDataHandle mapFocusHandle;
    public ExternalLink externalLink;
    public ConnectionProduct requestParams;
    /**
     * Tracker started in onContentReady; it is stopped there before a restart and again by the
     * leave action.
     */
    public LocationTracker locationTracker;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(de.talnolor.android.R.layout.haf_screen_taxibooking, container, false);
        MapPreviewCallback callback = new MapPreviewCallback();
        InputController.Builder builder = new InputController.Builder(requireContext(), getNavigation());
        builder.listener = this;
        builder.autoLocate = true;
        builder.dateTime = this.getTaxiViewModel().getDateTimeData();
        builder.callback = callback;
        InputController build = builder.build();
        build.active = true;
        build.visible = false;
        this.inputController = build;
        // Start and destination may be absent from the layout, so both listeners and
        // ConnectionObserver check for null.
        TextView start = (TextView) v.findViewById(de.talnolor.android.R.id.text_input_start);
        if (start != null) {
            start.setOnClickListener(new ClickListener(0, this));
        }
        TextView destination = (TextView) v.findViewById(de.talnolor.android.R.id.text_input_destination);
        if (destination != null) {
            destination.setOnClickListener(new ClickListener(1, this));
        }
        ViewGroup mapPreviewContainer = (ViewGroup) v.findViewById(de.talnolor.common.R.id.map_preview_container);
        if (mapPreviewContainer != null) {
            // 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which hides the preview and
            // its children from accessibility services.
            mapPreviewContainer.setImportantForAccessibility(4);
            MapScreen mapScreen = MapScreen.Companion.create$default(
                    MapScreen.Companion, "preview", 0, false, false, null, 30
            );
            // Without this container, mapViewModel stays null and ConnectionObserver draws no
            // connection.
            MapViewModel mapViewModel = MapViewModel.forScreen(requireActivity(), mapScreen);
            mapViewModel.setFabVisible(true);
            this.mapViewModel = mapViewModel;
            FragmentManager fs = this.getChildFragmentManager();
            FragmentTransaction dts = fs.beginTransaction();
            dts.setReorderingAllowed(true);
            dts.replace(de.talnolor.common.R.id.map_preview_container, mapScreen);
            // commitAllowingStateLoss lets the commit run even after state is saved; the
            // transaction may then be lost on restore.
            dts.commitAllowingStateLoss();
        }
        // Observers are tied to the view lifecycle, so they stop with the view and are added anew
        // for each new view.
        this.getTaxiViewModel().getExternalLink().observe(this.getViewLifecycleOwner(), new ConnectionObserver<>(start, destination, v, this));
        // Duration, distance and their background show only while the view model reports a
        // connection.
        View duration = v.findViewById(de.talnolor.common.R.id.text_connection_duration);
        LiveData<Boolean> hasConnection = this.getTaxiViewModel().getHasConnection();
        if (duration != null) {
            AppUiKt.bindVisibleOrGone(duration, this, hasConnection);
        }
        View distance = v.findViewById(de.talnolor.common.R.id.text_connection_distance);
        LiveData<Boolean> hasConnection2 = this.getTaxiViewModel().getHasConnection();
        if (distance != null) {
            AppUiKt.bindVisibleOrGone(distance, this, hasConnection2);
        }
        View viewById = v.findViewById(de.talnolor.android.R.id.layout_background_connection_travel_infos);
        LiveData<Boolean> hasConnection3 = this.getTaxiViewModel().getHasConnection();
        if (viewById != null) {
            AppUiKt.bindVisibleOrGone(viewById, this, hasConnection3);
        }
        this.getTaxiViewModel().getTariff().observe(this.getViewLifecycleOwner(), new PriceObserver<>(v));
        RadioButton taxiGrossraum = (RadioButton) v.findViewById(de.talnolor.android.R.id.radio_taxi_grossraum);
        if (taxiGrossraum != null) {
            AppUiKt.bindCompoundButton(taxiGrossraum, this, this.getTaxiViewModel().getGrossraumTaxi());
        }
        RadioButton taxiUmwelt = (RadioButton) v.findViewById(de.talnolor.android.R.id.radio_taxi_umwelt);
        if (taxiUmwelt != null) {
            AppUiKt.bindCompoundButton(taxiUmwelt, this, this.getTaxiViewModel().getUmweltTaxi());
        }
        EditText taxiMessage = (EditText) v.findViewById(de.talnolor.common.R.id.input_message);
        if (taxiMessage != null) {
            AppUiKt.bindText(taxiMessage, this.getViewLifecycleOwner(), this.getTaxiViewModel().getMessage());
        }
        View viewById2 = v.findViewById(de.talnolor.common.R.id.progress_load);
        LiveData<Boolean> loading = this.getTaxiViewModel().getLoading();
        if (viewById2 != null) {
            AppUiKt.bindVisibleOrGone(viewById2, this, loading);
        }
        // While loading, the progress bar shows and LoadingObserver type 1 hides the book button
        // layout.
        this.getTaxiViewModel().getLoading().observe(this.getViewLifecycleOwner(), new LoadingObserver<>(1, v));
        Button submitButton = (Button) v.findViewById(de.talnolor.common.R.id.button_book);
        // submitButton is not null-checked, so the layout must contain button_book.
        submitButton.setOnClickListener(new ClickListener(2, this));
        AppUiKt.observeEvent(this.getTaxiViewModel().getError(), this.getViewLifecycleOwner(), "", new ErrorSnackbarObserver<>(v, this));
        // A booking error shows a dialog only when displayBookingError returns one.
        this.getTaxiViewModel().getBookingError().observe(this.getViewLifecycleOwner(), error -> {
            Context ctx = TaxiBookingFragment.this.requireContext();
            AlertDialog dialog = AppUiKt.displayBookingError(ctx, TaxiBookingFragment.this.getTaxiViewModel());
            if (dialog != null) {
                dialog.show();
            }
        });
        // When an order number arrives, it is stored in the shared booking view model. goBack runs
        // before showScreen, so the confirmation screen opens after this one is left.
        AppUiKt.observeEvent(this.getTaxiViewModel().getOrderNumber(), this.getViewLifecycleOwner(), "", it -> {
            String orderNumber = it;
            this.getViewModel().setOrderNumber(orderNumber);
            this.getNavigation().goBack();
            ScreenStack navigation = this.getNavigation();
            TaxiConfirmationFragment fragment = new TaxiConfirmationFragment();
            ((ScreenNavigation) navigation).showScreen(fragment, null, 7);
        });
        // A non-cancelable spinner dialog shown through LoadingObserver type 0 while a connection
        // loads; back cannot dismiss it.
        AlertDialog loadingDialog = (new AlertDialog.Builder(this.requireContext())).setCancelable(false).setView(new ProgressBar(this.requireContext())).create();
        this.getTaxiViewModel().getLoadingConnection().observe(this.getViewLifecycleOwner(), new LoadingObserver<>(0, loadingDialog));
        // Connection load errors arrive as string resource ids and appear in a dialog whose OK
        // button only closes it.
        AppUiKt.observeEvent(this.getTaxiViewModel().getErrorLoadingConnection(), this.getViewLifecycleOwner(), "", it -> {
            Integer messageId = it;
            AlertDialog.Builder dialogBuilder = (new AlertDialog.Builder(this.requireContext())).setMessage(this.requireContext().getString(messageId.intValue())).setNeutralButton(de.talnolor.android.R.string.haf_ok, NoopDialogListener.INSTANCE);
            dialogBuilder.create().show();
        });
        return v;
    }

    /**
     * Called from ClickListener: true focuses the origin input, false the destination. The first
     * call creates the presenter.
     */
    public static final void applyExpandedState(TaxiBookingFragment fragment, boolean start) {
        if (start) {
            ((ConnectionRequestActions) fragment.taxiPresenterLazy.getValue()).focusOrigin();
        } else {
            ((ConnectionRequestActions) fragment.taxiPresenterLazy.getValue()).focusDestination();
        }
    }

    @Override
    public void onContentCleared() {
        // Takes the connection overlay off the map when the content is cleared.
        MapDataHandle focusState = this.mapFocusHandle;
        if (focusState != null) {
            focusState.remove();
        }
    }

    @Override
    public void onContentReady() {
        InputController inputController = this.inputController;
        if (inputController != null) {
            // The controller is reset before any current-position setup below.
            inputController.reset();
        }
        Bundle arguments = this.getArguments();
        // The flag is removed at the end of this block, so each argument bundle triggers
        // current-position tracking at most once.
        if (arguments != null && arguments.getBoolean("useCurrentPosition")) {
            LocationTracker locationTracker = this.locationTracker;
            if (locationTracker != null) {
                // An earlier tracker is stopped first, so the new one does not run next to it.
                locationTracker.stop();
            }
            LocationSelectListener listener = new LocationSelectListener(this);
            // The tracker reports to a LocationSelectListener bound to this fragment.
            LocationTracker tracker = new LocationTracker(this.getContext(), listener, 100);
            tracker.start();
            this.locationTracker = tracker;
            InputController controller = this.inputController;
            if (controller != null) {
                // The date is preset to five minutes from now, the same minimum ConnectionObserver
                // applies.
                JourneyTime journeyTime = new JourneyTime();
                journeyTime.addMinutes(5);
                controller.setDate(journeyTime);
            }
            arguments.remove("useCurrentPosition");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hasBackNavigation = true;
        // Clears this screen's view models and stops the location tracker when the screen is left
        ActionRunnable action = new ActionRunnable() {
            @Override
            public boolean run() {
                LocationTracker tracker = TaxiBookingFragment.this.locationTracker;
                if (tracker != null) {
                    tracker.stop();
                    TaxiBookingFragment.this.locationTracker = null;
                }
                // Clearing the store calls onCleared on the view models it holds.
                TaxiBookingFragment.this.viewModelStore.clear();
                return false;
            }
        };
        this.addScreenAction(new ScreenAction(this, action));
    }
}
