package app.core.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.model2.Icon;
import app.model2.TripSegment;

/**
 * The line look of a section from its icon: colour (the icon's line colour, 0 when it has none),
 * foreground (-1: none of its own), and z order (the section's priority).
 */
public class IconBuilder {
    public final Context context;
    public Icon icon;
    public int priority;
    /** Whether the icon brings its own colour. */
    public boolean custom;
    public final List<Icon> fallbackIcons = new ArrayList<>();

    public IconBuilder(Context context, TripSegment section) {
        this.context = context;
        this.icon = section != null ? section.getIcon() : null;
        this.priority = section != null ? section.getPriority() : 0;
        this.custom = icon != null && icon.getEnd() != 0;
    }

    public int getColor() {
        return icon != null ? icon.getEnd() : 0;
    }

    public int getWidth() {
        return icon != null && icon.getOffset() != 0 ? icon.getOffset() : -1;
    }

    public int getPriority() {
        return priority;
    }
}
