package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

/**
 * The service methods the app calls; the trip search goes by its protocol name TripSearch, which
 * an interval subscription looks for when it copies the search.
 */
public enum HCIServiceMethod {
    LOC_MATCH, LOC_GEO_POS, LOC_DETAILS, LOC_GRAPH, STATION_BOARD, @SerializedName("TripSearch") TRIP_SEARCH, RECONSTRUCTION, PARTIAL_SEARCH, JOURNEY_DETAILS, JOURNEY_GEO_POS, SUBSCR_USER_CREATE, SUBSCR_USER_UPDATE, SUBSCR_USER_DELETE, SUBSCR_CREATE, SUBSCR_SEARCH, SUBSCR_DETAILS, SUBSCR_DELETE, EVENT_SEARCH, PRODUCT_LIST
}
