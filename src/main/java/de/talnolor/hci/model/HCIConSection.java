/*
 * Describes one leg as a type string plus its two end stops, its journey, its duration and its
 * way. No field is derived from another, and nothing here checks the type string against which of
 * jny or gis is filled.
 */
package de.talnolor.hci.model;

/**
 * One leg of a connection: a journey (JNY) or a walk (WALK).
 */
public class HCIConSection {
    /**
     * Compared as a plain string, so "JNY" and "jny" are different values; null until set.
     */
    private String type;
    private HCIJourneyStop dep;
    private HCIJourneyStop arr;
    private HCIJourney jny;
    private String dur;
    private HCIGis gis;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HCIJourneyStop getDep() {
        return dep;
    }

    public void setDep(HCIJourneyStop dep) {
        this.dep = dep;
    }

    public HCIJourneyStop getArr() {
        return arr;
    }

    public void setArr(HCIJourneyStop arr) {
        this.arr = arr;
    }

    public HCIJourney getJny() {
        return jny;
    }

    public void setJny(HCIJourney jny) {
        this.jny = jny;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public HCIGis getGis() {
        return gis;
    }
}
