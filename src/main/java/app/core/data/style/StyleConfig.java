package app.core.data.style;

import java.util.List;

import app.model2.Icon;

/** The icon style a line style was built from: the icon, its colours, z order and fallback icons. */
public class StyleConfig {
    public final Icon icon;
    public int color;
    public int width;
    public int priority;
    public List<Icon> fallback;

    public StyleConfig(Icon icon) {
        this.icon = icon;
    }
}
