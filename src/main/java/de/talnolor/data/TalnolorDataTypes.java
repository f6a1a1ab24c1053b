package de.talnolor.data;

/**
 * The enumerations shared by the data model, the requests and the views.
 */
public final class TalnolorDataTypes {

    private TalnolorDataTypes() {
    }

    /** Whether a connection is an alternative to the one searched for. */
    public enum Alternatives {
        NO_ALTERNATIVE, IS_ALTERNATIVE
    }

    /** How likely a change between two legs is to work out. */
    public enum ChangeRating {
        NO_INFO, UNLIKELY, IMPOSSIBLE
    }

    /** What a connection checksum covers: the whole trip, any day, or no train names. */
    public enum ConnectionChecksumType {
        NORMAL, ANYDAY, NOTRAINNAME
    }

    public enum ConnectionErrorType {
        OK
    }

    /** The individual transport a connection is made of, if it is no public transport. */
    public enum ConnectionGisType {
        UNKNOWN, WALKONLY, BIKEONLY, CARONLY, PARKRIDE
    }

    public enum ConnectionSortType {
        TIME_AUTO, TIME_DEPARTURE, TIME_ARRIVAL, DURATION, COMFORT, PRICE, CO_2, USEABLE_TIME
    }

    public enum FlyoutType {
        LOCATION, JOURNEY, LIST
    }

    /** The corner a geometry label is drawn at. */
    public enum GisOrientation {
        NE, NW, SE, SW
    }

    public enum HttpMethod {
        GET, POST
    }

    /** The kind of an individual (non public transport) section. */
    public enum IVGisType {
        UNKNOWN, WALK, BIKE, TRANSFER, CHECKIN, CHECKOUT, DEVIATION
    }

    /** Line style of a product's line; value is the number that styled attributes give. */
    public enum LineStyle {
        NONE(0), SOLID(1), DOTTED(2);

        private final int value;

        LineStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The style of that value; an unknown value gives SOLID. */
        public static LineStyle getLineStyle(int value) {
            for (LineStyle style : values()) {
                if (style.value == value) {
                    return style;
                }
            }
            return SOLID;
        }
    }

    public enum MapHintType {
        NOTIFICATION, BACKGROUND_TASK, LOADING_INDICATOR
    }

    public enum MessageStyleType {
        UNKNOWN, INFO, ANNOUNCEMENT, CRITICAL
    }

    /** Network status codes; value is the code a NetworkException carries. */
    public enum NetworkStatuscodes {
        ;

        private final int value;

        NetworkStatuscodes(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum PlatformType {
        UNKNOWN, PLATFORM, STOP_PLATFORM, GATE, PIER, PARKING_LOT, FLOOR, CHECK_IN, CHECK_OUT, INFO, IGNORE
    }

    /** The realtime state of a journey or stop. */
    public enum ProblemState {
        NOINFO, INTIME, TOOEARLY, TOOLATE, CANCEL
    }

    /** Realtime in requests: the server's default, off, or hybrid (the order is read by ordinal). */
    public enum RealtimeMode {
        SERVER_DEFAULT, OFF, HYBRID
    }

    public enum ReservationState {
        UNKNOWN
    }

    public enum RevitalisationState {
    }

    public enum SearchMode {
        ONLINE_PREFERRED, OFFLINE_ONLY
    }

    /** Where the traveller is on the trip (search on trip). */
    public enum SotMode {
        UNKNOWN, IN_TRAIN, AT_CHANGE_STOP, AT_PASSED_STOP, AT_DESTINATION
    }

    /** The ticketing library a tariff product needs; read by exact name. */
    public enum TicketingLibraryType {
    }

    /** How live train positions are computed and reported. */
    public enum ZugPosMode {
        CALC, CALC_ONLY, CALC_REPORT, CALC_FOR_REPORT, CALC_FOR_REPORT_START, REPORT_ONLY, REPORT_ONLY_WITH_STOPS
    }
}
