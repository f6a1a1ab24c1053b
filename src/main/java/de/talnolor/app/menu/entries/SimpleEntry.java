/*
 * Menu entry that keeps its title and icon as ready-made objects rather than resource ids, so the
 * Context passed to getTitle and getIcon is not used. Only the title text color is looked up, and
 * a color id of 0 selects the default tab text color. It implements no click interface, so it
 * carries no intent of its own.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

public class SimpleEntry extends NonExpandableEntry implements TextualMenuEntry, IconizedMenuEntry {

    public final CharSequence title;
    public final int textColorRes;
    public final Drawable icon;

    public SimpleEntry(String tag, int priority, int background, CharSequence title, int textColorRes, Drawable icon) {
        super(tag, priority, background);
        this.title = title;
        this.textColorRes = textColorRes;
        this.icon = icon;
    }

    @Override
    public Drawable getIcon(Context context) {
        return icon;
    }

    /**
     * Returns the color id exactly as passed in, so 0 here means "use the default", not a real
     * resource.
     */
    public final int getTextColorRes() {
        return textColorRes;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return title;
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // With textColorRes 0 the list comes from R.color.haf_tab_text, unlike DefaultEntry and
        // ExpandableEntry, which fall back to haf_drawer_text.
        final int colorRes = textColorRes == 0 ? R.color.haf_tab_text : textColorRes;
        return context.getColorStateList(colorRes);
    }
}
