/*
 * Callback reporting the outcome of a location lookup, with a fix, a result kind and a final flag.
 */
package app.home.module;

import app.location.core.LocationFix;

public interface LookupCallback {
    void onLookupFinished(LocationFix locationFix, LookupResult lookupResult, boolean isFinal);

    enum LookupResult {
        ERROR_NOTFOUND,
        ERROR_INACTIVE,
        TIMEOUT,
        FOUND
    }
}
