package app.locationsearch;

import java.io.Serializable;

/**
 * How the location search screen is set up: its hint and initial text, which extra entries it
 * offers (current position, current trip, map, favourites, history, calendar events), which locations it looks
 * for, and whether a text without a match may be taken as it is. Callers set the same switch
 * under several names; the screen shows an entry only when none of them turns it off.
 */
public class LocationSearchConfiguration implements Serializable {
    public String hint;
    public String initialText;
    public String locationName;
    /** Restricts the matches (a tariff area filter), null for none. */
    public String filter;
    /** The kind of locations to match: "ALL", "STATION", "META"... */
    public String searchType = "ALL";
    public boolean simpleMode;
    public boolean allowUnresolvedInput;
    public boolean allowCurrentTrip;
    public boolean allowCurrentPosition = true;
    public boolean showCurrentPosition = true;
    public boolean showMapOption = true;
    public boolean showMapPicker = true;
    public boolean showFavorites = true;
    public boolean showHistory = true;
    public boolean includeHistory = true;
    public boolean withHistory = true;
    /** Offers today's and tomorrow's calendar events with a place (the trip destination does). */
    public boolean showCalendar;

    public void setAllowCurrentPosition(boolean allow) {
        this.allowCurrentPosition = allow;
    }

    public void setIncludeCurrentPosition(boolean include) {
        this.showCurrentPosition = include;
    }

    public boolean isCurrentPositionShown() {
        return allowCurrentPosition && showCurrentPosition;
    }

    public boolean isHistoryShown() {
        return showHistory && includeHistory && withHistory;
    }

    public boolean isMapShown() {
        return showMapOption && showMapPicker;
    }

    /** The text the input starts with. */
    public String getInitialText() {
        return initialText != null ? initialText : locationName;
    }
}
