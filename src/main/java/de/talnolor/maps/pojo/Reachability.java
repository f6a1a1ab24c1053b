package de.talnolor.maps.pojo;

/**
 * Settings of the reachability overlay: tile URLs and the URL that calculates an area for a maximum duration in minutes.
 */
public class Reachability {

    private String url;
    private String retinaUrl;
    private String calculationUrl;
    private Integer maxDuration;

    public String getUrl() {
        return url;
    }

    public String getRetinaUrl() {
        return retinaUrl;
    }

    public String getCalculationUrl() {
        return calculationUrl;
    }

    public Integer getMaxDuration() {
        return maxDuration;
    }
}
