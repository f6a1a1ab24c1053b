package app.booking.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;


public final class NavigationViewModel extends ViewModel {
    public OrderState currentOrder;
    public final SavedStateHandle savedState;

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
        SavedStateHandle savedState = this.savedState;
        // Only values of the accepted types may be put into the saved state
        if (orderNumber != null) {
            Class[] acceptedClasses = SavedStateHandle.d;
            int length = acceptedClasses.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    throw new IllegalArgumentException(new StringBuilder("Can't put value with type ").append(orderNumber.getClass())
                            .append(" into saved state").toString());
                }
                if (acceptedClasses[index].isInstance(orderNumber)) {
                    break;
                }
                index++;
            }
        }
        // The same key is used in both branches. Reading the value back needs this exact key.
        MutableLiveData liveData = (MutableLiveData) savedState.b.get("BookingNavigationViewModel.currentOrderNumber");
        if (liveData != null) {
            liveData.setValue(orderNumber);
        } else {
            savedState.a.put("BookingNavigationViewModel.currentOrderNumber", orderNumber);
        }
        // The cached order is kept only while its number matches the new one. Otherwise it is
        // dropped.
        OrderState orderState = this.currentOrder;
        if (Intrinsics.areEqual(orderState == null ? null : orderState.orderNumber, orderNumber)) {
            return;
        }
        clearOrder(null);
    }
}
