package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

/**
 * A menu entry the user can tap; its tag names the navigation action it runs.
 */
public interface ClickableMenuEntry {
    String getTag();

    PendingIntent getOnClickIntent();

    boolean isClickable();
}
