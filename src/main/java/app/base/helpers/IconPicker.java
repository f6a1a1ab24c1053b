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

    /** Whether the app holds the location permission (current position as destination). */
    public boolean hasPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
