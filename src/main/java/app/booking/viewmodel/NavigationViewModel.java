package app.booking.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;


public final class NavigationViewModel extends ViewModel {
    public OrderState currentOrder;
    public final SavedStateHandle savedState;
    /** Whether a dialog of the booking screens (such as the cancel confirmation) is showing. */
    public final MutableLiveData<Boolean> dialogVisible = new MutableLiveData<>(false);

    public NavigationViewModel(SavedStateHandle savedStateHandle) {
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        this.savedState = savedStateHandle;
    }

    /**
     * The argument is ignored, and the cached order is always cleared.
     */
    public final void clearOrder(OrderState order) {
        this.currentOrder = null;
    }

    public final void setOrderNumber(String orderNumber) {
        // Only values of the accepted types may be put into the saved state; reading the value
        // back needs this exact key.
        this.savedState.set("BookingNavigationViewModel.currentOrderNumber", orderNumber);
        // The cached order is kept only while its number matches the new one. Otherwise it is
        // dropped.
        OrderState orderState = this.currentOrder;
        if (Intrinsics.areEqual(orderState == null ? null : orderState.orderNumber, orderNumber)) {
            return;
        }
        clearOrder(null);
    }
}
