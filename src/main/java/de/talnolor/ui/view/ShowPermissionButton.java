package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A settings row for one permission group: its status tells whether the permission is granted.
 */
public class ShowPermissionButton extends SettingsButton {
    public ShowPermissionButton(Context context) {
        super(context);
    }

    public ShowPermissionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
