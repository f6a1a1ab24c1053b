/*
 * Holds the live map settings as read-only state: every field has only a getter, the two lists
 * start empty and the flags false, so an unfilled instance reports the live map disabled, with no
 * products and uicFilter null.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Live map part of a map configuration: which products move on the map and which filters and options it offers.
 */
public class LiveMap {

    private boolean enabled;
    /**
     * getProducts returns this list itself, not a copy, so a caller that adds or removes products
     * changes this configuration; the same holds for zugposModes.
     */
    private List<LiveMapProduct> products = new ArrayList<>();
    private List<String> zugposModes = new ArrayList<>();
    private boolean livemapButton;
    private boolean stationFilter;
    private boolean stationFilterAsButton;
    private boolean stationInfos;
    private boolean hideRouteDetailsButton;
    private boolean autoShowRoute;
    /**
     * This flag and the two after it are separate fields; nothing here keeps them consistent, so
     * any combination of the three can be read back.
     */
    private boolean optionTrainsWithoutRealtime;
    private boolean trainsWithoutRealtimeActivated;
    private boolean forceOnlyTrainsWithRealtime;
    /**
     * Likewise independent of showTrainNumberOption below.
     */
    private boolean optionTrainNumbers;
    private boolean showTrainNumberOption;
    private boolean drawRealtimeHint;
    private boolean multiTrainClick;
    private boolean connectionFilter;
    private boolean journeyFilter;
    /**
     * The only field that neither starts as a list nor as a primitive, so the only getter here
     * that returns null on an instance left unfilled.
     */
    private String uicFilter;

    public boolean isEnabled() {
        return enabled;
    }

    public List<LiveMapProduct> getProducts() {
        return products;
    }

    public List<String> getZugposModes() {
        return zugposModes;
    }

    public boolean getLivemapButton() {
        return livemapButton;
    }

    public boolean getStationFilter() {
        return stationFilter;
    }

    public boolean getStationFilterAsButton() {
        return stationFilterAsButton;
    }

    public boolean getStationInfos() {
        return stationInfos;
    }

    public boolean getHideRouteDetailsButton() {
        return hideRouteDetailsButton;
    }

    public boolean getAutoShowRoute() {
        return autoShowRoute;
    }

    public boolean getOptionTrainsWithoutRealtime() {
        return optionTrainsWithoutRealtime;
    }

    public boolean getTrainsWithoutRealtimeActivated() {
        return trainsWithoutRealtimeActivated;
    }

    public boolean getForceOnlyTrainsWithRealtime() {
        return forceOnlyTrainsWithRealtime;
    }

    public boolean getOptionTrainNumbers() {
        return optionTrainNumbers;
    }

    public boolean getShowTrainNumberOption() {
        return showTrainNumberOption;
    }

    public boolean getDrawRealtimeHint() {
        return drawRealtimeHint;
    }

    public boolean getMultiTrainClick() {
        return multiTrainClick;
    }

    public boolean getConnectionFilter() {
        return connectionFilter;
    }

    public boolean getJourneyFilter() {
        return journeyFilter;
    }

    public String getUicFilter() {
        return uicFilter;
    }
}
