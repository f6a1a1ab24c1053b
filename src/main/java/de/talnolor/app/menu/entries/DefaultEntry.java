package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

/**
 * Represents a normal menu entry with a title and an associated intent that is launched when
 * the entry is clicked.
 */
public class DefaultEntry extends NonExpandableEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    /**
     * Resource id of the entry title.
     */
    public final int titleRes;
    /**
     * Resource IC of the tint color to use for the entry title text.
     */
    public final int titleTextColorRes;
    /**
     * Resource id of the icon to display on the start of the entry.
     */
    public final int iconRes;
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
     * @param onClickIntent         Intent that will be send when clicking on the entry.
     * @param iconRes               Resource Id of the icon to use for this entry.
     * @param titleTextColorRes     Resource Id for the Color which should be used to tint the Text.
     * @param isClickable           Is true, if this entry is clickable.
     */
    public DefaultEntry(String tag, int priority, int backgroundRes, int titleRes,
                        int titleTextColorRes, int iconRes, PendingIntent onClickIntent, boolean isClickable) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.titleTextColorRes = titleTextColorRes;
        this.iconRes = iconRes;
        this.onClickIntent = onClickIntent;
        this.clickable = isClickable;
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
        // titleRes has no fallback, so it must name an existing string resource; getText throws
        // for an id it cannot resolve.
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
        // Only the flag passed to the constructor is reported; a non-null onClickIntent does not
        // make the entry clickable by itself.
        return clickable;
    }
}
