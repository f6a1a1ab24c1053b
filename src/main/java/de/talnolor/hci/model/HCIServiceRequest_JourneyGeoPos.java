/*
 * Holds an HCIGeoRect, date and time strings, and an Integer maxJny for one vehicle-position
 * query.
 */
package de.talnolor.hci.model;

/**
 * Positions of the vehicles in a box at a time.
 */
public class HCIServiceRequest_JourneyGeoPos extends HCIServiceRequest {
    private HCIGeoRect rect;
    private String date;
    private String time;
    /**
     * maxJny is an Integer, so it stays null when not set, where an int would read 0.
     */
    private Integer maxJny;

    public HCIGeoRect getRect() {
        return rect;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getMaxJny() {
        return maxJny;
    }

    public void setMaxJny(Integer maxJny) {
        this.maxJny = maxJny;
    }
}
