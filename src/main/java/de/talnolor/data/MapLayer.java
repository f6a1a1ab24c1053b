package de.talnolor.data;

/**
 * One layer of a map configuration (read from map_config.json): its name, notice, zoom range,
 * bounding boxes, alpha, tile hosts and URL.
 */
public class MapLayer {

    private String name;
    private String notice;
    private Integer minZoomlevel;
    private Integer maxZoomlevel;
    private GeoRect boundingBox;
    private GeoRect boundingBoxMax;
    private Integer alpha;
    private String hosts;
    private String url;
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public Integer getMinZoomlevel() {
        return minZoomlevel;
    }

    public Integer getMaxZoomlevel() {
        return maxZoomlevel;
    }

    public GeoRect getBoundingBox() {
        return boundingBox;
    }

    public GeoRect getBoundingBoxMax() {
        return boundingBoxMax;
    }

    public Integer getAlpha() {
        return alpha;
    }

    public String getHosts() {
        return hosts;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
