package de.talnolor.booking.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.booking.viewmodel.ValidationError;
import app.core.util.livedata.Resource;

import java.util.List;

/**
 * Base of the booking view models: places an order, accepts the terms, and reports a booking
 * error once to the error dialog.
 */
public abstract class BookingViewModel extends AndroidViewModel {

    protected BookingViewModel(Application application) {
        super(application);
    }

    /** What the error dialog shows, and which fix it offers for the validation error. */
    public static class BookingError {
        public final String message;
        public final String dismissText;
        public final String actionText;
        public final String profileText;
        public final String verifyText;
        public final ValidationError validationError;
        public final List<String> requirements;

        public BookingError(String message, String dismissText, String actionText, String profileText,
                            String verifyText, ValidationError validationError, List<String> requirements) {
            this.message = message;
            this.dismissText = dismissText;
            this.actionText = actionText;
            this.profileText = profileText;
            this.verifyText = verifyText;
            this.validationError = validationError;
            this.requirements = requirements;
        }
    }

    public final MutableLiveData<Resource<BookingError>> bookingError = new MutableLiveData<>();

    public LiveData<Resource<BookingError>> getBookingError() {
        return bookingError;
    }

    public void postBookingError(BookingError error) {
        bookingError.postValue(new Resource<>(error));
    }

    /** Places the order again, after the missing data was added. */
    public abstract void performOrderRequest();

    /** Accepts the terms and conditions, then orders if orderAfterwards. */
    public abstract void performTermsAndConditionsRequest(boolean accepted, boolean orderAfterwards);
}
