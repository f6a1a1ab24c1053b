/*
 * Read-only description of one quick selection group: an id, string keys for name, image and
 * talkback text, a shortcut flag and the group's items. Only getters are declared.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of quick selection items; groups marked as shortcut get a toggle button on the map.
 */
public class QuickSelectionGroup {

    private String id;
    private String nameKey;
    private String imageKey;
    private String talkbackKey;
    /**
     * Boxed, so it can be null when unset, unlike the primitive flag below.
     */
    private Boolean shortcut;
    private boolean buttonModifiesSettingsEnabled;
    /**
     * Starts empty rather than null, and the getter hands out this same list.
     */
    private List<QuickSelectionItem> quickSelectionItem = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getTalkbackKey() {
        return talkbackKey;
    }

    public Boolean getShortcut() {
        return shortcut;
    }

    public boolean isButtonModifiesSettingsEnabled() {
        return buttonModifiesSettingsEnabled;
    }

    public List<QuickSelectionItem> getQuickSelectionItem() {
        return quickSelectionItem;
    }
}
