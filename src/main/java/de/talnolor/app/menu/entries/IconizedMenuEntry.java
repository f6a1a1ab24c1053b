package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A menu entry with an icon (null: none).
 */
public interface IconizedMenuEntry {
    Drawable getIcon(Context context);
}
