package app.booking.taxi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.booking.viewmodel.NavigationViewModel;
import app.core.screen.BaseScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Shown once a scooter is booked: the number of the order, as the booking screen stored it, and a
 * button to the booking's details.
 */
public final class TierOrderConfirmationFragment extends BaseScreen {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same key as BookingFragment.screenTag, so this reads the booking screen's model.
        ScreenNavigation navigation = getNavigation();
        String tag = navigation != null && navigation.mainStack != null && navigation.mainStack.getTag() != null
                ? navigation.mainStack.getTag() : "Booking";
        NavigationViewModel model = new ViewModelProvider(requireActivity()).get(tag, NavigationViewModel.class);
        String orderNumber = model.savedState.get("BookingNavigationViewModel.currentOrderNumber");
        TextView text = new TextView(requireContext());
        text.setText(getString(de.talnolor.booking.R.string.haf_xbook_booking_number, orderNumber));
        // as after a taxi booking: the button leaves this screen for the booking's details
        Button details = new Button(requireContext());
        details.setText(de.talnolor.common.R.string.haf_xbook_tier_show_booking);
        details.setOnClickListener(v -> {
            getNavigation().goBack();
            getNavigation().pushScreen(new TierBookingDetailsFragment(), null, 7);
        });
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(text);
        root.addView(details);
        return root;
    }
}
