/*
 * Backs the location service with a single fused location provider built from the same context.
 * Session and task creation both go straight to it, so each session and task this service returns
 * comes from that one provider.
 */
package app.location.impl;

import android.content.Context;

import app.location.LocationService;
import app.location.core.request.ProviderRequest;
import app.location.provider.FusedLocationProvider;

/**
 * The location service used when the platform brings none: positions come from the fused
 * location provider.
 */
public class DefaultLocationService extends LocationService {

    public static DefaultLocationService instance;

    private final FusedLocationProvider fused;

    public DefaultLocationService(Context context) {
        super(context);
        fused = new FusedLocationProvider(context);
    }

    @Override
    public ProviderSession createSession(ProviderRequest request) {
        return fused.createSession(request);
    }

    @Override
    public DelegatingTask createTask(LocationConsumer locationConsumer) {
        return fused.createTask(locationConsumer);
    }
}
