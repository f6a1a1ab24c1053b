package app.booking.viewmodel;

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

import s.b.a.i.i_2;
import s.c.a.c.a;
import w.p.f_2;
import w.t.c.j;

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
    public final LiveData<w.g<GeoLocation, GeoLocation>> endpoints;

    /**
     * Every field below is derived from orderLiveData, and the text fields fall back to "" rather
     * than null.
     */
    public OrderInfoViewModel(Context context, LiveData<OrderState> orderLiveData) {
        j.e(context, "context");
        j.e(orderLiveData, "orderLiveData");
        this.context = context;
        // Kind 4 gives the provider hotline.
        LiveData hotlineData = i_2.M(orderLiveData, new OrderTextMapper(4, this));
        j.d(hotlineData, "Transformations.map(orde…rtHotline.orEmpty()\n    }");
        this.hotline = hotlineData;
        // Kind 1 gives the headquarters address inside its string resource.
        LiveData hqAddressData = i_2.M(orderLiveData, new OrderTextMapper(1, this));
        j.d(hqAddressData, "Transformations.map(orde…ss, it) }.orEmpty()\n    }");
        this.hqAddress = hqAddressData;
        // Kind 3 gives the order number inside the booking-number resource.
        LiveData bookingNumberData = i_2.M(orderLiveData, new OrderTextMapper(3, this));
        j.d(bookingNumberData, "Transformations.map(orde…er, it) }.orEmpty()\n    }");
        this.bookingNumber = bookingNumberData;
        // Kind 5 combines routeLabel and routeDetail.
        LiveData routeSummaryData = i_2.M(orderLiveData, new OrderTextMapper(5, this));
        j.d(routeSummaryData, "Transformations.map(orde….joinToString(\", \")\n    }");
        this.routeSummary = routeSummaryData;
        // Kind 0 combines pickupLabel and pickupDetail.
        LiveData pickupLocationData = i_2.M(orderLiveData, new OrderTextMapper(0, this));
        j.d(pickupLocationData, "Transformations.map(orde….joinToString(\", \")\n    }");
        this.pickupLocation = pickupLocationData;
        LiveData featureTextData = i_2.M(orderLiveData, new a() {
            @Override
            public Object a(Object o) {
                OrderState it = (OrderState) o;
                String text = null;
                TaxiOfferRequestProperties offerRequestProperties;
                List<Feature> list;
                if (it != null && (offerRequestProperties = OrderInfoViewModel.offerRequestProperties(OrderInfoViewModel.this, it)) != null) {
                    list = offerRequestProperties.features;
                } else {
                    list = null;
                }
                // A missing list and an empty list are treated the same, and both give "".
                if (list == null || list.isEmpty()) {
                    list = null;
                }
                if (list != null) {
                    text = OrderInfoViewModel.this.context.getString(R.string.haf_xbook_booking_options,
                            f_2.o(list, ", ", null, null, 0, null, new FeatureFormatter(this), 30));
                }
                return text == null ? "" : text;
            }
        });
        j.d(featureTextData, "Transformations.map(orde…        }.orEmpty()\n    }");
        this.featureText = featureTextData;
        // Kind 2 gives the offer message.
        LiveData messageData = i_2.M(orderLiveData, new OrderTextMapper(2, this));
        j.d(messageData, "Transformations.map(orde…?.message.orEmpty()\n    }");
        this.message = messageData;
        // These flags depend on the mapped strings, so they are false exactly when that text came
        // out "".
        LiveData hasHotlineData = i_2.M(this.hotline, StringCheck.nonEmptyPhone);
        j.d(hasHotlineData, "Transformations.map(book…ext.isNullOrEmpty()\n    }");
        this.hasHotline = hasHotlineData;
        LiveData hasMessageData = i_2.M(this.message, StringCheck.nonEmptyText);
        j.d(hasMessageData, "Transformations.map(book…ext.isNullOrEmpty()\n    }");
        this.hasMessage = hasMessageData;
        // Both ends can be null independently, and the pair is never null itself.
        LiveData endpointsData = i_2.M(orderLiveData, new a() {
            @Override
            public Object a(Object o) {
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
                return new w.g<>(start, end);
            }
        });
        j.d(endpointsData, "Transformations.map(orde…t, it?.taxiRP?.end)\n    }");
        this.endpoints = endpointsData;
    }

    /**
     * Gives a result only when the first item is a taxi item with booking information. Any other
     * case gives null, and properties of another type throw ClassCastException.
     */
    public static final TaxiBookingProperties bookingProperties(OrderInfoViewModel viewModel, OrderState orderState) {
        Object item = f_2.i(orderState.orderResponse.items);
        boolean isTaxiItem = item instanceof TaxiOrderItemResponseDto;
        TaxiBookingProperties taxiBookingProperties = null;
        TaxiOrderItemResponseDto taxiOrderItemResponseDto = (TaxiOrderItemResponseDto) (!isTaxiItem ? null : item);
        if (taxiOrderItemResponseDto != null) {
            BookingInformationDto bookingInformation = taxiOrderItemResponseDto.bookingInformation;
            if (bookingInformation != null) {
                taxiBookingProperties = (TaxiBookingProperties) bookingInformation.properties;
            }
        }
        return taxiBookingProperties;
    }

    /**
     * Follows the same rule as bookingProperties but reads the offer's request properties.
     */
    public static final TaxiOfferRequestProperties offerRequestProperties(OrderInfoViewModel viewModel, OrderState orderState) {
        Object item = f_2.i(orderState.orderResponse.items);
        boolean isTaxiItem = item instanceof TaxiOrderItemResponseDto;
        TaxiOfferRequestProperties taxiOfferRequestProperties = null;
        TaxiOrderItemResponseDto taxiOrderItemResponseDto = (TaxiOrderItemResponseDto) (!isTaxiItem ? null : item);
        if (taxiOrderItemResponseDto != null) {
            OrderItemOfferDto offer = taxiOrderItemResponseDto.offer;
            if (offer != null) {
                taxiOfferRequestProperties = (TaxiOfferRequestProperties) offer.requestProperties;
            }
        }
        return taxiOfferRequestProperties;
    }
}
