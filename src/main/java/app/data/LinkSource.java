package app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a link comes from (its label, icon and provider) and the targets to try, in order.
 */
public class LinkSource {

    public String label;
    public String iconName;
    public String provider;
    public List<LinkTarget> targets;

    public LinkSource(String label, String iconName, String provider, List<LinkTarget> targets) {
        this.label = label;
        this.iconName = iconName;
        this.provider = provider;
        this.targets = targets;
    }

    /** A copy whose target list can be consumed without changing this source. */
    public LinkSource copy() {
        return new LinkSource(label, iconName, provider, targets != null ? new ArrayList<>(targets) : null);
    }
}
