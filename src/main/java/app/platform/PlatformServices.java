package app.platform;

import android.content.Context;

import app.location.LocationService;

/**
 * Services that a mobile services platform (Google's or Huawei's) brings along. This build ships
 * no platform location service, so callers use the app's default one.
 */
public final class PlatformServices {

    private PlatformServices() {
    }

    /**
     * The platform's location service, or null when the platform has none.
     */
    public static LocationService getLocationService(Context context) {
        return null;
    }
}
