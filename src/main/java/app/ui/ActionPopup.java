package app.ui;

import android.widget.PopupWindow;

/**
 * Something that can show a popup of actions over its screen; back closes an open popup first.
 */
public class ActionPopup {
    /** The open popup, or null. */
    public PopupWindow holder;

    public void close() {
        if (holder != null) {
            holder.dismiss();
            holder = null;
        }
    }
}
