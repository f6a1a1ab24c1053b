/*
 * Maps an OrderState to one display string for the LiveData fields of OrderInfoViewModel, with the
 * text picked by kind through nested checks. The owner is cast to OrderInfoViewModel for its
 * context and its static first-item lookups, so it must be one. Every kind returns "" when the
 * order or a looked-up value is missing, and the two joining kinds give "" when both parts are
 * null, so the result is never null.
 */
package app.booking.viewmodel;

import androidx.arch.core.util.Function;
import kotlin.collections.CollectionsKt;
import de.talnolor.booking.R;
import de.talnolor.booking.service.ProviderContact;
import de.talnolor.booking.service.TaxiBookingProperties;
import de.talnolor.booking.service.TaxiOfferRequestProperties;


public final class OrderTextMapper<I, O> implements Function {
    /**
     * Selects the text: 0 is the pickup, 1 the headquarters address, 2 the offer message, 3 the
     * booking number, 4 the hotline and 5 the route. Any other value makes apply throw
     * NullPointerException.
     */
    public final int kind;
    public final Object owner;

    @Override
    public final Object apply(Object o) {
        int kind = this.kind;
        String text = null;
        if (kind != 0) {
            String empty = "";
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        if (kind != 4) {
                            if (kind != 5) {
                                throw null;
                            }
                            OrderState order = (OrderState) o;
                            // Holds the route label and route detail; filterNotNull drops the
                            // missing ones before joining, so label "A" and detail "B" give "A,
                            // B", a label alone gives "A", and neither gives "".
                            String[] parts = new String[2];
                            TaxiOfferRequestProperties properties;
                            String routeLabel;
                            if (order != null && (properties = OrderInfoViewModel.offerRequestProperties((OrderInfoViewModel) owner, order)) != null) {
                                routeLabel = properties.routeLabel;
                            } else {
                                routeLabel = null;
                            }
                            parts[0] = routeLabel;
                            if (order != null) {
                                TaxiOfferRequestProperties properties1 = OrderInfoViewModel.offerRequestProperties((OrderInfoViewModel) owner, order);
                                if (properties1 != null) {
                                    text = properties1.routeDetail;
                                }
                            }
                            parts[1] = text;
                            return CollectionsKt.joinToString(kotlin.collections.ArraysKt.filterNotNull(parts), ", ", "", "", -1, "...", null);
                        }
                        OrderState order = (OrderState) o;
                        if (order != null) {
                            // The hotline is returned raw, without a string resource.
                            TaxiBookingProperties properties = OrderInfoViewModel.bookingProperties((OrderInfoViewModel) owner, order);
                            if (properties != null) {
                                ProviderContact contact = properties.providerContact;
                                if (contact != null) {
                                    text = contact.hotline;
                                }
                            }
                        }
                        return text != null ? text : empty;
                    }
                    OrderState order = (OrderState) o;
                    if (order != null) {
                        // Puts the order number from OrderState, not the booking number of the
                        // first item, into the booking-number resource.
                        String orderNumber = order.orderNumber;
                        if (orderNumber != null) {
                            text = ((OrderInfoViewModel) owner).context.getString(R.string.haf_xbook_booking_number, orderNumber);
                        }
                    }
                    return text != null ? text : empty;
                }
                OrderState order = (OrderState) o;
                if (order != null) {
                    // The message comes straight from the offer request properties, with no
                    // resource formatting.
                    TaxiOfferRequestProperties properties = OrderInfoViewModel.offerRequestProperties((OrderInfoViewModel) owner, order);
                    if (properties != null) {
                        text = properties.message;
                    }
                }
                return text != null ? text : empty;
            }
            OrderState order = (OrderState) o;
            if (order != null) {
                // The address goes into the headquarters-address resource only when every link
                // from the booking properties down to the address is present.
                TaxiBookingProperties properties = OrderInfoViewModel.bookingProperties((OrderInfoViewModel) owner, order);
                if (properties != null) {
                    ProviderContact contact = properties.providerContact;
                    if (contact != null) {
                        String address = contact.address;
                        if (address != null) {
                            text = ((OrderInfoViewModel) owner).context.getString(R.string.haf_xbook_booking_hq_address, address);
                        }
                    }
                }
            }
            return text != null ? text : empty;
        }
        OrderState order = (OrderState) o;
        // Joins the pickup label and pickup detail the same way as the route kind does.
        String[] parts = new String[2];
        TaxiOfferRequestProperties properties;
        String pickupLabel;
        if (order != null && (properties = OrderInfoViewModel.offerRequestProperties((OrderInfoViewModel) owner, order)) != null) {
            pickupLabel = properties.pickupLabel;
        } else {
            pickupLabel = null;
        }
        parts[0] = pickupLabel;
        if (order != null) {
            TaxiOfferRequestProperties properties1 = OrderInfoViewModel.offerRequestProperties((OrderInfoViewModel) owner, order);
            if (properties1 != null) {
                text = properties1.pickupDetail;
            }
        }
        parts[1] = text;
        return CollectionsKt.joinToString(kotlin.collections.ArraysKt.filterNotNull(parts), ", ", "", "", -1, "...", null);
    }

    public OrderTextMapper(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
