/*
 * Represents a booking's status name with an optional description and detail. Companion.fromUsage
 * turns a UsageDto into a state: only a usage whose type is "taxi_deutschland" takes its
 * description and detail from the descriptor's taxi state properties, and every other usage gets
 * just its status. NETWORK_ERROR and UNKNOWN are shared fixed states with no description or
 * detail.
 */
package app.booking.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import de.talnolor.booking.service.BookingStateProperties;
import de.talnolor.booking.service.TaxiBookingStateProperties;
import de.talnolor.booking.service.UsageDescriptorDto;
import de.talnolor.booking.service.UsageDto;


public final class BookingState {
    public static final Companion Companion = new Companion(null);
    public static final BookingState NETWORK_ERROR = new BookingState("NETWORK_ERROR", null, null, 6);
    public static final BookingState UNKNOWN = new BookingState("UNKNOWN", null, null, 6);
    public final String description;
    public final String detail;
    public final String name;

    public BookingState(String str, String str2, String str3) {
        this.name = str;
        this.description = str2;
        this.detail = str3;
    }

    /**
     * Sets only the name; description and detail stay null whatever str2, str3 and i carry, so new
     * BookingState("X", "a", "b", 6) has a null description and detail.
     */
    public BookingState(String str, String str2, String str3, int i) {
        this.name = str;
        this.description = null;
        this.detail = null;
    }

    public static BookingState fromUsage(UsageDto usageDto) {
        return Companion.fromUsage(usageDto);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final BookingState fromUsage(UsageDto usageDto) {
            Intrinsics.checkNotNullParameter(usageDto, "usageDto");
            String type = usageDto.getType();
            // A null type, or any type other than "taxi_deutschland", falls back to a state built
            // from the status alone.
            if (type == null || type.hashCode() != -1564254590 || !type.equals("taxi_deutschland")) {
                return new BookingState(usageDto.getStatus(), null, null, 6);
            }
            String status = usageDto.getStatus();
            UsageDescriptorDto descriptor = usageDto.getDescriptor();
            BookingStateProperties properties = descriptor != null ? descriptor.stateProperties : null;
            // A missing descriptor, or properties of another type, yields null here rather than a
            // ClassCastException, and so a null description; the same check repeats for the detail
            // below.
            TaxiBookingStateProperties taxiProperties = (TaxiBookingStateProperties) (!(properties instanceof TaxiBookingStateProperties) ? null : properties);
            String description = taxiProperties != null ? taxiProperties.description : null;
            UsageDescriptorDto descriptor2 = usageDto.getDescriptor();
            BookingStateProperties properties2 = descriptor2 != null ? descriptor2.stateProperties : null;
            TaxiBookingStateProperties taxiProperties2 = (TaxiBookingStateProperties) (!(properties2 instanceof TaxiBookingStateProperties) ? null : properties2);
            String detail = taxiProperties2 != null ? taxiProperties2.detail : null;
            return new BookingState(status, description, detail);
        }
    }
}
