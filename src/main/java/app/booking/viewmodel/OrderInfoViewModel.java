/*
 * Derives the display texts for one booking order from a LiveData of OrderState, for binding to a
 * screen. Each field is a Transformations.map over the order, so it recomputes whenever a new
 * order is emitted while the field is observed. Most mappings are OrderTextMapper instances chosen
 * by a kind number, and two are inline Functions. hasHotline and hasMessage are mapped from the
 * hotline and message texts, which makes a second stage. All lookups go through the static helpers
 * at the end, which read only the first order item, and only when it is a taxi item.
 */
package app.booking.viewmodel;

import androidx.lifecycle.Transformations;
import androidx.arch.core.util.Function;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.lifecycle.LiveData;

import de.talnolor.booking.R;
import de.talnolor.booking.service.BookingInformationDto;
import de.talnolor.booking.service.Feature;
import de.talnolor.booking.service.GeoLocation;
import de.talnolor.booking.service.OrderItemOfferDto;
import de.talnolor.booking.service.TaxiBookingProperties;
import de.talnolor.booking.service.TaxiOfferRequestProperties;
import de.talnolor.booking.service.TaxiOrderItemResponseDto;

import java.util.List;


public final class OrderInfoViewModel {
    public final Context context;
    public final LiveData<String> hotline;
    public final LiveData<String> hqAddress;
    public final LiveData<String> bookingNumber;
    public final LiveData<String> routeSummary;
    public final LiveData<String> pickupLocation;
    public final LiveData<String> featureText;
    public final LiveData<String> message;
    public final LiveData<Boolean> hasHotline;
    public final LiveData<Boolean> hasMessage;
    /**
     * Pair of the start and end locations of the taxi offer request; either may be null.
     */
    public final LiveData<Pair<GeoLocation, GeoLocation>> endpoints;

    public OrderInfoViewModel(Context context, LiveData<OrderState> orderLiveData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(orderLiveData, "orderLiveData");
        this.context = context;
        // Kind 4 yields the provider hotline, 1 the formatted headquarters address, 3 the
        // booking-number text, 5 the route, 0 the pickup and 2 the offer message. Each maps a null
        // or non-taxi order to an empty string.
        LiveData hotlineData = Transformations.map(orderLiveData, new OrderTextMapper(4, this));
        Intrinsics.checkNotNullExpressionValue(hotlineData, "Transformations.map(orde…rtHotline.orEmpty()\n    }");
        this.hotline = hotlineData;
        LiveData hqAddressData = Transformations.map(orderLiveData, new OrderTextMapper(1, this));
        Intrinsics.checkNotNullExpressionValue(hqAddressData, "Transformations.map(orde…ss, it) }.orEmpty()\n    }");
        this.hqAddress = hqAddressData;
        LiveData bookingNumberData = Transformations.map(orderLiveData, new OrderTextMapper(3, this));
        Intrinsics.checkNotNullExpressionValue(bookingNumberData, "Transformations.map(orde…er, it) }.orEmpty()\n    }");
        this.bookingNumber = bookingNumberData;
        LiveData routeSummaryData = Transformations.map(orderLiveData, new OrderTextMapper(5, this));
        Intrinsics.checkNotNullExpressionValue(routeSummaryData, "Transformations.map(orde….joinToString(\", \")\n    }");
        this.routeSummary = routeSummaryData;
        LiveData pickupLocationData = Transformations.map(orderLiveData, new OrderTextMapper(0, this));
        Intrinsics.checkNotNullExpressionValue(pickupLocationData, "Transformations.map(orde….joinToString(\", \")\n    }");
        this.pickupLocation = pickupLocationData;
        // Builds the options text: the features of the offer request, each turned into text by
        // FeatureFormatter and joined with ", " without a limit, are inserted into the
        // booking-options string resource.
        LiveData featureTextData = Transformations.map(orderLiveData, new Function() {
            @Override
            public Object apply(Object o) {
                OrderState it = (OrderState) o;
                String text = null;
                TaxiOfferRequestProperties offerRequestProperties;
                List<Feature> list;
                if (it != null && (offerRequestProperties = OrderInfoViewModel.offerRequestProperties(OrderInfoViewModel.this, it)) != null) {
                    list = offerRequestProperties.features;
                } else {
                    list = null;
                }
                // An empty feature list is treated like a missing one, so no resource text is
                // produced and the result is "" rather than an options line with nothing in it.
                if (list == null || list.isEmpty()) {
                    list = null;
                }
                if (list != null) {
                    text = OrderInfoViewModel.this.context.getString(R.string.haf_xbook_booking_options,
                            CollectionsKt.joinToString(list, ", ", "", "", -1, "...", new FeatureFormatter(this)));
                }
                return text == null ? "" : text;
            }
        });
        Intrinsics.checkNotNullExpressionValue(featureTextData, "Transformations.map(orde…        }.orEmpty()\n    }");
        this.featureText = featureTextData;
        LiveData messageData = Transformations.map(orderLiveData, new OrderTextMapper(2, this));
        Intrinsics.checkNotNullExpressionValue(messageData, "Transformations.map(orde…?.message.orEmpty()\n    }");
        this.message = messageData;
        // Chained on hotline rather than on the order, so it updates after hotline does; it is
        // true exactly when the hotline text is non-empty.
        LiveData hasHotlineData = Transformations.map(this.hotline, StringCheck.nonEmptyPhone);
        Intrinsics.checkNotNullExpressionValue(hasHotlineData, "Transformations.map(book…ext.isNullOrEmpty()\n    }");
        this.hasHotline = hasHotlineData;
        // Works the same way for the message: because message maps a missing message to "",
        // hasMessage is false in that case.
        LiveData hasMessageData = Transformations.map(this.message, StringCheck.nonEmptyText);
        Intrinsics.checkNotNullExpressionValue(hasMessageData, "Transformations.map(book…ext.isNullOrEmpty()\n    }");
        this.hasMessage = hasMessageData;
        // Looks up the offer request properties twice, once for each endpoint; a null order or a
        // non-taxi item gives Pair(null, null).
        LiveData endpointsData = Transformations.map(orderLiveData, new Function() {
            @Override
            public Object apply(Object o) {
                OrderState it = (OrderState) o;
                GeoLocation end = null;
                TaxiOfferRequestProperties offerRequestProperties;
                GeoLocation start;
                if (it != null && (offerRequestProperties = OrderInfoViewModel.offerRequestProperties(OrderInfoViewModel.this, it)) != null) {
                    start = offerRequestProperties.start;
                } else {
                    start = null;
                }
                if (it != null) {
                    TaxiOfferRequestProperties offerRequestProperties2 = OrderInfoViewModel.offerRequestProperties(OrderInfoViewModel.this, it);
                    if (offerRequestProperties2 != null) {
                        end = offerRequestProperties2.end;
                    }
                }
                return new Pair<>(start, end);
            }
        });
        Intrinsics.checkNotNullExpressionValue(endpointsData, "Transformations.map(orde…t, it?.taxiRP?.end)\n    }");
        this.endpoints = endpointsData;
    }

    /**
     * Returns the booking properties of the first order item when that item is a
     * TaxiOrderItemResponseDto with booking information, and otherwise null; an empty item list
     * also gives null. Later items are never looked at.
     */
    public static final TaxiBookingProperties bookingProperties(OrderInfoViewModel viewModel, OrderState orderState) {
        Object item = CollectionsKt.firstOrNull(orderState.orderResponse.items);
        boolean isTaxiItem = item instanceof TaxiOrderItemResponseDto;
        TaxiBookingProperties taxiBookingProperties = null;
        TaxiOrderItemResponseDto taxiOrderItemResponseDto = (TaxiOrderItemResponseDto) (!isTaxiItem ? null : item);
        if (taxiOrderItemResponseDto != null) {
            BookingInformationDto bookingInformation = taxiOrderItemResponseDto.bookingInformation;
            if (bookingInformation != null) {
                // Assumes that a taxi item's booking properties are TaxiBookingProperties; any
                // other non-null type throws ClassCastException.
                taxiBookingProperties = (TaxiBookingProperties) bookingInformation.properties;
            }
        }
        return taxiBookingProperties;
    }

    /**
     * Same lookup as bookingProperties but for the offer's request properties, which feed the
     * pickup, route, message, feature and endpoint texts.
     */
    public static final TaxiOfferRequestProperties offerRequestProperties(OrderInfoViewModel viewModel, OrderState orderState) {
        Object item = CollectionsKt.firstOrNull(orderState.orderResponse.items);
        boolean isTaxiItem = item instanceof TaxiOrderItemResponseDto;
        TaxiOfferRequestProperties taxiOfferRequestProperties = null;
        TaxiOrderItemResponseDto taxiOrderItemResponseDto = (TaxiOrderItemResponseDto) (!isTaxiItem ? null : item);
        if (taxiOrderItemResponseDto != null) {
            OrderItemOfferDto offer = taxiOrderItemResponseDto.offer;
            if (offer != null) {
                // The cast is unchecked in the same way: request properties of another type throw
                // ClassCastException.
                taxiOfferRequestProperties = (TaxiOfferRequestProperties) offer.requestProperties;
            }
        }
        return taxiOfferRequestProperties;
    }
}
