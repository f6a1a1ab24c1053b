package app.location.provider;

import android.content.Context;

/**
 * What the build's mobile services platform tells about itself; the implementation is loaded by
 * name from the platform module.
 */
public interface PlatformKit {
    /**
     * Label of the services version row, e.g. the name of the services package.
     */
    String getServicesVersionPrefix(Context context, boolean full);

    String getServicesVersion(Context context);

    LocationProviderType getPlatform();

    /**
     * Tells the user that the platform's location service is missing or must be updated.
     */
    void showLocationServiceErrorDialog(Context context);
}
