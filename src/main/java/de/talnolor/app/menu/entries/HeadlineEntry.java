package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

import de.talnolor.style.R;

/**
 * A {@link NonExpandableEntry} to create an headline entry. This entry is non-clickable.
 */
public class HeadlineEntry extends NonExpandableEntry implements TextualMenuEntry {

    /**
     * Resource id of the headline title.
     */
    public final int titleRes;
    /**
     * Resource IC of the tint color to use for the entry title text.
     */
    public final int titleTextColorRes;

    /**
     * @param tag               ID of the entry used to identify it uniquely.
     * @param priority          Priority of the entry used to sort the entries in a drawer.
     * @param backgroundRes     Resource id of the background to use when rendering the entry.
     * @param titleRes          Resource id of the title to display for the entry.
     * @param titleTextColorRes Resource Id for the Color which should be used to tint the Text.
     */
    public HeadlineEntry(String tag, int priority, int backgroundRes, int titleRes,
                         int titleTextColorRes) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.titleTextColorRes = titleTextColorRes;
    }

    @Override
    public CharSequence getTitle(Context context) {
        // titleRes has no fallback, so it must name an existing string resource; getText throws
        // for an id it cannot resolve.
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // Headlines fall back to the drawer item title color, not to the drawer text color used by
        // DefaultEntry and ExpandableEntry.
        int colorRes = titleTextColorRes == 0 ? R.color.haf_draweritem_title : titleTextColorRes;
        return context.getColorStateList(colorRes);
    }
}
