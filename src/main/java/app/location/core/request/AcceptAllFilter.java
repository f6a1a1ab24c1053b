/*
 * A stateless filter that passes every fix, so the single shared INSTANCE can sit in any number of
 * ProviderRequest filter lists.
 */
package app.location.core.request;

import app.location.core.LocationFix;

/**
 * Lets every fix through.
 */
public final class AcceptAllFilter implements ProviderRequest.Filter {

    public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

    private AcceptAllFilter() {
    }

    @Override
    public boolean matches(LocationFix location) {
        return true;
    }
}
