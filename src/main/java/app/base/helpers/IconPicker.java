package app.base.helpers;

import android.content.Context;

/**
 * Picks an icon for a saved destination; kept by the editor for its context.
 */
public class IconPicker {
    public final Context context;

    public IconPicker(Context context) {
        this.context = context;
    }
}
