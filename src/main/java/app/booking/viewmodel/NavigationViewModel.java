package app.booking.viewmodel;

import s.p.f0;
import s.p.n0;
import s.p.r0;
import w.t.c.j;

public final class NavigationViewModel extends r0 {
    public OrderState currentOrder;
    public final n0 savedState;

    public NavigationViewModel(n0 savedStateHandle) {
        j.e(savedStateHandle, "savedStateHandle");
        this.savedState = savedStateHandle;
    }

    /**
     * The argument is ignored, and the cached order is always cleared.
     */
    public final void clearOrder(OrderState order) {
        this.currentOrder = null;
    }

    public final void setOrderNumber(String orderNumber) {
        n0 savedState = this.savedState;
        // Only values of the accepted types may be put into the saved state
        if (orderNumber != null) {
            Class[] acceptedClasses = n0.d;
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
        f0 liveData = (f0) savedState.b.get("BookingNavigationViewModel.currentOrderNumber");
        if (liveData != null) {
            liveData.m(orderNumber);
        } else {
            savedState.a.put("BookingNavigationViewModel.currentOrderNumber", orderNumber);
        }
        // The cached order is kept only while its number matches the new one. Otherwise it is
        // dropped.
        OrderState orderState = this.currentOrder;
        if (j.a(orderState == null ? null : orderState.orderNumber, orderNumber)) {
            return;
        }
        clearOrder(null);
    }
}
