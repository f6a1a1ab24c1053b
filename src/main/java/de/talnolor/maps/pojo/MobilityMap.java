package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mobility map part of a map configuration: its quick selection groups and flyout options.
 */
public class MobilityMap {

    private Boolean enabled;
    private String hint;
    private boolean hideFlyoutStationtable;
    private List<QuickSelectionGroup> quickSelectionGroup = new ArrayList<>();

    public Boolean getEnabled() {
        return enabled;
    }

    public String getHint() {
        return hint;
    }

    public boolean getHideFlyoutStationtable() {
        return hideFlyoutStationtable;
    }

    public List<QuickSelectionGroup> getQuickSelectionGroup() {
        return quickSelectionGroup;
    }
}
