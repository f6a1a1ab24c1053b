package de.talnolor.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import app.location.provider.LocationProviderType;
import app.location.provider.PlatformKit;

/**
 * The Google platform module that PlatformKitLoader loads by name: the location comes from Google
 * Play services (FusedLocationProvider).
 */
public class PlatformKitImpl implements PlatformKit {

    @Override
    public String getServicesVersionPrefix(Context context, boolean full) {
        return full ? "Google Play services" : "GMS";
    }

    @Override
    public String getServicesVersion(Context context) {
        return String.valueOf(GoogleApiAvailability.getInstance().getApkVersion(context));
    }

    @Override
    public LocationProviderType getPlatform() {
        return LocationProviderType.GOOGLE;
    }

    @Override
    public void showLocationServiceErrorDialog(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(context);
        Dialog dialog = context instanceof Activity ? availability.getErrorDialog((Activity) context, status, 0) : null;
        if (dialog != null) {
            dialog.show();
        }
    }
}
