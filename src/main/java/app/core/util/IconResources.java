package app.core.util;

import android.content.Context;

import de.talnolor.common.R;

/**
 * The icons a saved destination can show: their keys (array haf_ralnevik_icon_keys), labels (array
 * haf_ralnevik_icon_labels, same order) and drawables (haf_ralnevik_icon_KEY, else the placeholder).
 */
public class IconResources {
    public final Context context;
    public final String[] iconKeys;
    public final String[] iconLabels;

    public IconResources(Context context) {
        this.context = context;
        iconKeys = context.getResources().getStringArray(R.array.haf_ralnevik_icon_keys);
        iconLabels = context.getResources().getStringArray(R.array.haf_ralnevik_icon_labels);
    }

    /** The label of the icon, null for an unknown key. */
    public String getIconLabel(String key) {
        for (int i = 0; i < iconKeys.length && i < iconLabels.length; i++) {
            if (iconKeys[i].equals(key)) {
                return iconLabels[i];
            }
        }
        return null;
    }

    public int getIconResourceId(String key) {
        int id = context.getResources().getIdentifier("haf_ralnevik_icon_" + key, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.haf_emoji_placeholder;
    }
}
