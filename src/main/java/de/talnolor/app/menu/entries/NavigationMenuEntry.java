package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

/**
 * Represents a single menu element. Each element has a priority associated to it. The priority
 * determines it's position relative to all other entries. Elements are sorted by ascending
 * priority value. Elements with an equal priority are sorted based on their tags
 * (see {@link #getTag()}), ignoring case.
 */
public abstract class NavigationMenuEntry implements Comparable<NavigationMenuEntry> {

    /**
     * Size of a single priority step.
     */
    public static final int ENTRY_INDEX_DEFAULT_STEP_SIZE = 1000;

    /**
     * ID of this entry to identify it uniquely.
     */
    public final String tag;
    /**
     * Priority of this entry used to sort entries in the menu.
     */
    public final int priority;
    /**
     * Resource ID of the background to use when rendering this entry.
     */
    public final int backgroundRes;

    /**
     * @param tag           ID of the entry used to identify it uniquely.
     * @param priority      Priority of the entry used to sort the entries in a drawer.
     * @param backgroundRes Resource id of the background to use when rendering the entry.
     */
    public NavigationMenuEntry(String tag, int priority, int backgroundRes) {
        // tag must not be null: equals, hashCode and compareTo all dereference it.
        this.tag = tag;
        this.priority = priority;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Entries of different concrete classes are never equal, even when they share a tag.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NavigationMenuEntry that = (NavigationMenuEntry) o;
        // Priority and background play no part, so two entries of the same class with the same tag
        // count as one entry.
        return this.tag.equals(that.tag);
    }

    /**
     * Retrieves the drawable that should be used as background of this entry.
     *
     * @return Returns the background set in the constructor, or the default drawer item
     * background if none was set.
     */
    public Drawable getBackground(Context context) {
        // A backgroundRes of 0 means "not set" and falls back to the default drawer item
        // background.
        final int bgRes = (backgroundRes == 0) ? R.drawable.haf_draweritem_background : backgroundRes;
        return context.getDrawable(bgRes);
    }

    /**
     * Retrieves the raw value of the {@link #backgroundRes } field of this entry.
     *
     * @return Returns the resource id of this elements background as set in the constructor.
     */
    public final int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * Retrieves the priority for this menu entry. All instances of this class are sorted by their
     * priority and the natural alphabetic order of their tags.
     *
     * @return Returns the priority for this entry.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Retrieves the tag this entry is identified with uniquely.
     *
     * @return Returns a String which identifies this entry uniquely (compared by .equals(...)).
     */
    public String getTag() {
        return tag;
    }

    @Override
    public int hashCode() {
        // This must stay in line with equals, which also compares only the tag.
        return this.tag.hashCode();
    }

    @Override
    public int compareTo(NavigationMenuEntry o) {
        final int comparison = priority - o.getPriority();
        // At equal priority, tags that differ only in case compare as 0, while equals still tells
        // them apart.
        return comparison == 0 ? tag.compareToIgnoreCase(o.getTag()) : comparison;
    }
}
