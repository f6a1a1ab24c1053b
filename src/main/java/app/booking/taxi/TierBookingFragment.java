/*
 * Builds the Tier scooter booking screen and wires its views to a TierBookingViewModel. Data from
 * externalLink goes to the model first: booking context, location and vehicle id. The tariff text
 * is written straight into the views. The three buttons then delegate to TierButtonListener.
 * Loading and error LiveData toggle views through VisibilityObserver, and booking errors open a
 * dialog through ErrorDialogObserver. An order number event hands off to the confirmation screen.
 */
package app.booking.taxi;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.booking.service.BookingService;
import de.talnolor.booking.viewmodel.TierBookingViewModel;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;

import app.tariff.TariffBuilder;
import app.booking.viewmodel.BookingViewModelFactory;
import app.ui.util.AppUiKt;

/**
 * This class is a BookingFragment for Tier.
 */
public final class TierBookingFragment extends BookingFragment {

    /**
     * Read only inside createContentView, so it must be assigned before the view is created. If it
     * is null, context, location, vehicle and tariff setup are all skipped.
     */
    public ExternalLink externalLink;

    public TierBookingFragment() {
        keepOnBackStack = true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_tier_booking, container, false);

        TextView textScooterNumber = view.findViewById(R.id.text_tier_scooter_number);
        ImageView imageTier = view.findViewById(R.id.image_header_tier_scooter);
        TextView textTariffHint = view.findViewById(R.id.text_tier_tariff_hint);
        Button buttonBook = view.findViewById(R.id.button_tier_book);
        Button buttonBack = view.findViewById(R.id.button_tier_back);
        Button buttonFlashLights = view.findViewById(R.id.button_tier_flash_lights);
        Group groupBooking = view.findViewById(R.id.group_tier_booking);
        Group groupError = view.findViewById(R.id.group_tier_error);
        ProgressBar progressLoading = view.findViewById(R.id.progressbar_tier_booking);

        //Wire up viewmodel
        Application application = requireActivity().getApplication();
        BookingService bookingService = getBookingService();
        BookingViewModelFactory factory = new BookingViewModelFactory(application, bookingService);
        // The provider is scoped to this fragment, so a recreated view gets the same model
        // instance while the fragment lives. The factory supplies the application and booking
        // service for its construction.
        TierBookingViewModel model = new ViewModelProvider(TierBookingFragment.this, factory)
                .get(TierBookingViewModel.class);

        ExternalLink link = externalLink;
        if (link != null) {
            String bookingContext = link.getContent();
            if (bookingContext != null) {
                model.setBookingContext(bookingContext);
            }
        }

        ExternalLink taxLink = externalLink;
        if (taxLink != null) {
            Location location = taxLink.getLocation();
            if (location != null) {
                // The link stores coordinates as integers scaled by one million, with Y as
                // latitude and X as longitude. For example, Y = 52520000 gives 52.52.
                double lat = (double) location.getY() / 1000000.0d;
                double lon = (double) location.getX() / 1000000.0d;
                model.setLocation(lat, lon);
            }
        }

        ExternalLink tariffLink = externalLink;
        if (tariffLink != null) {
            TariffBuilder.TariffFare fare = tariffLink.getTariffDefinition();
            if (fare != null) {
                String tariff = fare.description;
                if (tariff != null) {
                    // When the description is null, the hint keeps whatever text the layout
                    // defines.
                    textTariffHint.setText(getString(de.talnolor.common.R.string.haf_xbook_tier_hint_price, tariff));
                }

                String id = fare.details;
                if (id != null) {
                    model.setVehicle(id);
                }

                // The scooter number label is always filled once a fare exists. A missing id shows
                // "xxx", and in that case no vehicle is passed to the model.
                textScooterNumber.setText(getString(de.talnolor.common.R.string.haf_xbook_tier_hint_scooter_number, id == null ? "xxx": id));
            }
        }

        // Action codes: 1 books and 2 flashes, both on the model; 0 closes this fragment.
        buttonBook.setOnClickListener(new TierButtonListener(1, model));
        buttonBack.setOnClickListener(new TierButtonListener(0, this));
        buttonFlashLights.setOnClickListener(new TierButtonListener(2, model));

        // Mode 0: while loading, the error group and booking group are hidden and the progress bar
        // is shown. When loading ends, the booking group returns.
        model.getLoading().observe(getViewLifecycleOwner(), new VisibilityObserver<Boolean>(0, groupError, groupBooking, progressLoading));
        // Mode 1: an error hides the booking group and greys out the header image. The error group
        // is visible exactly while the flag is true.
        model.getHasError().observe(getViewLifecycleOwner(), new VisibilityObserver<Boolean>(1, groupBooking, imageTier, groupError));

        model.getBookingError().observe(getViewLifecycleOwner(), new ErrorDialogObserver<>(model, this));

        AppUiKt.observeEvent(model.getOrderNumber(), getViewLifecycleOwner(), "", new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The order number is copied to the shared view model before leaving. navigateBack
                // runs before showScreen, so this booking screen is left first and then the
                // confirmation opens.
                getViewModel().setOrderNumber(s);
                TierOrderConfirmationFragment confirmation = new TierOrderConfirmationFragment();
                getNavigation().navigateBack();
                getNavigation().showScreen(confirmation, 7);
            }
        });

        return view;
    }
}
