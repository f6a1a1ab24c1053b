package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.core.util.AccessibilityUtils;
import app.model2.Notice;

/**
 * The icon a message shows beside its text.
 */
public final class MessageIconUtils {

    private MessageIconUtils() {
    }

    /** The icon the message names, the critical icon for a critical one without, else null. */
    public static Drawable getIcon(Context context, Notice message) {
        return AccessibilityUtils.loadDrawable(context, AccessibilityUtils.resolveIconResource(context, message));
    }
}
