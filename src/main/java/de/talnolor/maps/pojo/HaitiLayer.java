/*
 * Plain data holder for one tile layer: getters return the fields unchanged, and the two zoom
 * setters write the minZoomlevel and maxZoomlevel fields it inherits from Zoomable rather than
 * fields of its own.
 */
package de.talnolor.maps.pojo;

/**
 * A tile layer of the map configuration: tile URLs (normal and high density), hosts, bounds,
 * notice and alpha; registered by id.
 */
public class HaitiLayer extends Zoomable {

    private String id;
    private String url;
    private String retinaUrl;
    private String hosts;
    /**
     * Boxed, so null means unset; isOnlyOnline returns this object, and unboxing it in a condition
     * throws NullPointerException while it is null.
     */
    private Boolean onlyOnline;
    private BoundingBox boundingBox;
    /**
     * Set independently of boundingBox; nothing here checks that one lies inside the other.
     */
    private BoundingBox boundingBoxMax;
    private String notice;
    /**
     * Also boxed and null until set; setAlpha stores the value as given, with no range check.
     */
    private Integer alpha;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRetinaUrl() {
        return retinaUrl;
    }

    public void setRetinaUrl(String retinaUrl) {
        this.retinaUrl = retinaUrl;
    }

    public String getHosts() {
        return hosts;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }

    public Boolean isOnlyOnline() {
        return onlyOnline;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBoxMax() {
        return boundingBoxMax;
    }

    public void setBoundingBoxMax(BoundingBox boundingBoxMax) {
        this.boundingBoxMax = boundingBoxMax;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Integer getAlpha() {
        return alpha;
    }

    public void setAlpha(Integer alpha) {
        this.alpha = alpha;
    }

    public void setMinZoomlevel(Integer minZoomlevel) {
        this.minZoomlevel = minZoomlevel;
    }

    public void setMaxZoomlevel(Integer maxZoomlevel) {
        this.maxZoomlevel = maxZoomlevel;
    }
}
