package de.talnolor.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.location.provider.LocationProviderType;
import app.location.provider.PlatformKit;

/**
 * The Google Play services platform, loaded by name through PlatformKitLoader.
 */
public final class PlatformKitImpl implements PlatformKit {

    @Override
    public String getServicesVersionPrefix(Context context, boolean full) {
        return full ? "Google Play services version" : "Google Play services";
    }

    /** The installed services' version name, or "-" where they are missing. */
    @Override
    public String getServicesVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0).versionName;
            return version != null ? version : "-";
        } catch (PackageManager.NameNotFoundException e) {
            return "-";
        }
    }

    @Override
    public LocationProviderType getPlatform() {
        return LocationProviderType.GOOGLE;
    }

    /** Google's own dialog to install or update the services, where an activity can show it. */
    @Override
    public void showLocationServiceErrorDialog(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS && context instanceof Activity) {
            android.app.Dialog dialog = availability.getErrorDialog((Activity) context, status, 0);
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
