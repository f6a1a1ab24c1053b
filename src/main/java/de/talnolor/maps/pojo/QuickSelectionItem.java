package de.talnolor.maps.pojo;

/**
 * One entry of a quick selection group: it switches a tile layer, a location layer or a setting.
 */
public class QuickSelectionItem {

    private HaitiLayer haitiRef;
    private LocationLayer layerRef;
    private SettingsLayer settingsRef;
    private Boolean quickSelectionEnabled;
    private boolean isEnabled;

    public HaitiLayer getHaitiRef() {
        return haitiRef;
    }

    public void setHaitiRef(HaitiLayer haitiRef) {
        this.haitiRef = haitiRef;
    }

    public LocationLayer getLayerRef() {
        return layerRef;
    }

    public SettingsLayer getSettingsRef() {
        return settingsRef;
    }

    public Boolean getQuickSelectionEnabled() {
        return quickSelectionEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
