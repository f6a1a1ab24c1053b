/*
 * Describes one mode of a map: an id, name and nameKey, two URL lists, hosts, three system-mode
 * flags, a notice, offline support, two bounding boxes and an alpha value. It extends Zoomable,
 * and setMinZoomlevel and setMaxZoomlevel write that parent's fields directly. equals and hashCode
 * first consult Zoomable's versions, so inherited state counts toward equality as far as those
 * methods include it.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MapMode extends Zoomable {

    private String id;
    private String nameKey;
    private String name;
    /**
     * Both URL lists start empty rather than null; the setters below can replace them with any
     * list, null included.
     */
    private List<String> urls = new ArrayList<>();
    private List<String> retinaUrls = new ArrayList<>();
    private String hosts;
    private Boolean systemModeMap;
    private Boolean systemModeSatellite;
    private Boolean systemModeList;
    private String noticeKey;
    private String notice;
    private OfflineSupport offlineSupport;
    private BoundingBox boundingBox;
    private BoundingBox boundingBoxMax;
    /**
     * Boxed, so null means no alpha value is set; no range is enforced on it here.
     */
    private Integer alpha;


    public Integer getAlpha() {
        return alpha;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public BoundingBox getBoundingBoxMax() {
        return boundingBoxMax;
    }

    public String getHosts() {
        return hosts;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeKey() {
        return noticeKey;
    }

    public OfflineSupport getOfflineSupport() {
        return offlineSupport;
    }

    public List<String> getRetinaUrls() {
        return retinaUrls;
    }

    public Boolean getSystemModeList() {
        return systemModeList;
    }

    public Boolean getSystemModeMap() {
        return systemModeMap;
    }

    public Boolean getSystemModeSatellite() {
        return systemModeSatellite;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setAlpha(Integer alpha) {
        this.alpha = alpha;
    }

    public void setBoundingBoxMax(BoundingBox boundingBoxMax) {
        this.boundingBoxMax = boundingBoxMax;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }

    /**
     * Assigns the field inherited from Zoomable; nothing checks that it stays non-null or at least
     * the minimum.
     */
    public void setMaxZoomlevel(Integer  maxZoomlevel) {
        this.maxZoomlevel = maxZoomlevel;
    }

    public void setMinZoomlevel(Integer minZoomlevel) {
        this.minZoomlevel = minZoomlevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clears noticeKey, so afterwards only the literal notice is set and getNoticeKey returns
     * null, even if a key was present before.
     */
    public void setNotice(String notice) {
        this.notice = notice;
        this.noticeKey = null;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show up here
     * and in hashCode.
     */
    public void setRetinaUrls(List<String> retinaUrls) {
        this.retinaUrls = retinaUrls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Calls Zoomable.equals after the class check, so two modes that differ only in inherited
        // state are unequal whenever that method compares it.
        if(!super.equals(o)) return false;
        MapMode mapMode = (MapMode) o;
        return Objects.equals(id, mapMode.id) &&
                Objects.equals(nameKey, mapMode.nameKey) &&
                Objects.equals(name, mapMode.name) &&
                Objects.equals(urls, mapMode.urls) &&
                Objects.equals(retinaUrls, mapMode.retinaUrls) &&
                Objects.equals(hosts, mapMode.hosts) &&
                Objects.equals(systemModeMap, mapMode.systemModeMap) &&
                Objects.equals(systemModeSatellite, mapMode.systemModeSatellite) &&
                Objects.equals(systemModeList, mapMode.systemModeList) &&
                Objects.equals(noticeKey, mapMode.noticeKey) &&
                Objects.equals(notice, mapMode.notice) &&
                Objects.equals(offlineSupport, mapMode.offlineSupport) &&
                Objects.equals(boundingBox, mapMode.boundingBox) &&
                Objects.equals(boundingBoxMax, mapMode.boundingBoxMax) &&
                Objects.equals(alpha, mapMode.alpha);
    }

    /**
     * Mixes super.hashCode() in as the first element, matching the parent check in equals so that
     * equal modes hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), id, nameKey, name, urls, retinaUrls, hosts, systemModeMap, systemModeSatellite, systemModeList, noticeKey, notice, offlineSupport, boundingBox, boundingBoxMax, alpha);
    }
}
