package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a menu entry that can be expanded or collapsed to show or hide
 * its children.
 */
public class ExpandableEntry extends NavigationMenuEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    /**
     * Resource id of the entry title.
     */
    public final int titleRes;
    /**
     * Resource IC of the tint color to use for the entry title text.
     */
    public final int titleTextColorRes;
    /**
     * Is true, if this entry is expanded or false if it is collapsed.
     */
    public final boolean expanded;
    /**
     * Resource id of the icon to display on the start of the entry.
     */
    public final int iconRes;
    /**
     * Resource id of the expand indicator to show when this entry is collapsed.
     */
    public final int collapsedIndicatorRes;
    /**
     * Resource id of the expand indicator to show when this entry is expanded.
     */
    public final int expandedIndicatorRes;
    /**
     * List of all children if this entry.
     */
    public final List<NonExpandableEntry> children;
    /**
     * The intent that will be launched when clicking on the entry.
     */
    public final PendingIntent onClickIntent;
    /**
     * Is true, if this item should be clickable.
     */
    public final boolean clickable;

    /**
     * @param tag                   ID of the entry used to identify it uniquely.
     * @param priority              Priority of the entry used to sort the entries in a drawer.
     * @param backgroundRes         Resource id of the background to use when rendering the entry.
     * @param titleRes              Resource id of the title to display for the entry.
     * @param titleTextColorRes     Resource Id for the Color which should be used to tint the Text.
     * @param expanded              true if this entry is expanded or false if it is collapsed.
     * @param iconRes               Resource Id of the icon to use for this entry.
     * @param collapsedIndicatorRes Resource id of the expand indicator to show when this entry is collapsed.
     * @param expandedIndicatorRes  Resource id of the expand indicator to show when this entry is expanded.
     * @param children              Initial list of {@link NonExpandableEntry children} for this entry.
     * @param onClickIntent         Intent that will be send when clicking on the entry.
     * @param isClickable           Is true, if this entry is clickable.
     */
    public ExpandableEntry(String tag, int priority, int backgroundRes, int titleRes,
                           int titleTextColorRes, boolean expanded, int iconRes,
                           int collapsedIndicatorRes, int expandedIndicatorRes,
                           List<NonExpandableEntry> children, PendingIntent onClickIntent, boolean isClickable) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.titleTextColorRes = titleTextColorRes;
        this.expanded = expanded;
        this.iconRes = iconRes;
        this.collapsedIndicatorRes = collapsedIndicatorRes;
        this.expandedIndicatorRes = expandedIndicatorRes;
        // The caller's list is stored as given, not copied, and every copy made by toggleExpand
        // shares that same list instance.
        this.children = children;
        this.onClickIntent = onClickIntent;
        this.clickable = isClickable;
    }

    /**
     * Retrieves a list of all children.
     *
     * @return A list of all children.
     */
    public List<NonExpandableEntry> getChildren() {
        // A new list is returned on every call, so callers can modify the result without changing
        // this entry's children.
        return new ArrayList<>(children);
    }

    /**
     * Retrieves the indicator that needs to be shown for this expandable entry.
     *
     * @return Returns the indicator drawable for this expandable entry.
     */
    public Drawable getExpandIndicator(Context context) {
        // Unlike iconRes, 0 is not treated as "none" here, so both indicator ids must name
        // existing drawables.
        return context.getDrawable(expanded ? expandedIndicatorRes : collapsedIndicatorRes);
    }

    @Override
    public Drawable getIcon(Context context) {
        // An iconRes of 0 means the entry has no icon, so null is returned instead of resolving
        // resource id 0.
        return iconRes == 0 ? null : context.getDrawable(iconRes);
    }

    @Override
    public PendingIntent getOnClickIntent() {
        return onClickIntent;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A titleTextColorRes of 0 means "not set" and falls back to the shared drawer text color.
        final int colorRes = titleTextColorRes == 0 ? R.color.haf_drawer_text : titleTextColorRes;
        return context.getColorStateList(colorRes);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Determines whether this entry is expanded ( = children are shown) or collapsed ( = children
     * are hidden).
     *
     * @return Returns true, if this entry is expanded and the children of this entry should be
     * shown.
     */
    public boolean isExpanded() {
        // The state is fixed at construction; changing it means replacing this entry with the
        // result of toggleExpand.
        return expanded;
    }

    /**
     * Creates a copy of this {@link ExpandableEntry entry} with an reverted
     * {@link #isExpanded() expand state}. This may not be confused with
     * {@link #updateChildren(List) updateChildren}!
     *
     * @return Returns the copy of this entry with an toggled expand state.
     */
    public ExpandableEntry toggleExpand() {
        // tag is unchanged, so the copy equals this entry and sorts in the same position.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, titleTextColorRes, !expanded, iconRes,
                collapsedIndicatorRes, expandedIndicatorRes, children, onClickIntent, clickable);
    }

    /**
     * Creates a copy of this {@link ExpandableEntry entry} with an updated set of
     * {@link #getChildren() children}.
     *
     * @param children New list of children for the created copy.
     * @return Returns a copy of this entry with the new children.
     */
    public ExpandableEntry updateChildren(List<NonExpandableEntry> children) {
        // tag is unchanged, so the copy equals this entry and can replace it in a list or set
        // keyed by equals.
        return new ExpandableEntry(tag, priority, backgroundRes, titleRes, titleTextColorRes, expanded, iconRes,
                collapsedIndicatorRes, expandedIndicatorRes, children, onClickIntent, clickable);
    }
}
