/*
 * A DefaultEntry with a fixed badge state and highlight flag. setBadgeState and
 * activateHighlighting each return a new entry with one value changed and all other fields copied,
 * leaving the original unchanged.
 */
package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

/**
 * A menu entry with a badge: badgeState 1 marks a highlighted message, 2 a message, 3 none.
 */
public class MarkerEntry extends DefaultEntry {
    public static final int BADGE_HIGHLIGHT = 1;
    public static final int BADGE_NORMAL = 2;
    public static final int BADGE_NONE = 3;

    public final int badgeState;
    public final boolean highlighted;

    public MarkerEntry(String tag, int priority, int backgroundRes, int titleRes, int titleTextColorRes, int iconRes,
                       PendingIntent onClickIntent, boolean isClickable, int badgeState, boolean highlighted) {
        super(tag, priority, backgroundRes, titleRes, titleTextColorRes, iconRes, onClickIntent, isClickable);
        this.badgeState = badgeState;
        this.highlighted = highlighted;
    }

    /**
     * Returns a copy and leaves this entry unchanged, so the caller must use the result.
     */
    public MarkerEntry setBadgeState(int state) {
        return new MarkerEntry(tag, priority, backgroundRes, titleRes, titleTextColorRes, iconRes, onClickIntent,
                clickable, state, highlighted);
    }

    public MarkerEntry activateHighlighting(boolean highlight) {
        return new MarkerEntry(tag, priority, backgroundRes, titleRes, titleTextColorRes, iconRes, onClickIntent,
                clickable, badgeState, highlight);
    }

    public boolean hasBadge() {
        // Any value other than BADGE_NONE counts as a badge, including values outside 1 to 3.
        return badgeState != BADGE_NONE;
    }
}
