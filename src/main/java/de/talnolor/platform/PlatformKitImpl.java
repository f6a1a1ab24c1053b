package de.talnolor.platform;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import app.location.provider.LocationProviderType;
import app.location.provider.PlatformKit;

/**
 * The Google platform module that PlatformKitLoader loads by name: Google Play services give the
 * location (the fused provider) and the map.
 */
public class PlatformKitImpl implements PlatformKit {

    @Override
    public String getServicesVersionPrefix(Context context, boolean full) {
        return full ? "Google Play services" : "GPS";
    }

    @Override
    public String getServicesVersion(Context context) {
        int version = GoogleApiAvailabilityLight.getInstance().getApkVersion(context);
        return version > 0 ? String.valueOf(version) : "-";
    }

    @Override
    public LocationProviderType getPlatform() {
        return LocationProviderType.GOOGLE;
    }

    /** Google's own dialog that offers to install or update Play services, on an activity. */
    @Override
    public void showLocationServiceErrorDialog(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS && context instanceof Activity) {
            availability.showErrorDialogFragment((Activity) context, status, 0);
        }
    }
}
