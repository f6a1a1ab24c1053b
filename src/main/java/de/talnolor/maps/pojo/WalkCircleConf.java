package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Walk circle settings of a map: the circles, their icon and whether a toggle button is shown.
 */
public class WalkCircleConf {

    private List<WalkCircle> circles = new ArrayList<>();
    private String iconResName;
    private boolean showToggleButton;

    public List<WalkCircle> getCircles() {
        return circles;
    }

    public String getIconResName() {
        return iconResName;
    }

    public boolean getShowToggleButton() {
        return showToggleButton;
    }
}
