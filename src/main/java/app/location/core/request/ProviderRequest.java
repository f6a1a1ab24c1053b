package app.location.core.request;

import app.location.core.LocationFix;
import app.location.core.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One request to a location provider: who gets the fixes, every how many milliseconds (0 or less
 * for a single fix), the timeout of a single fix, and the filters a fix has to pass.
 */
public class ProviderRequest {

    /**
     * Decides whether a fix is delivered.
     */
    public interface Filter {
        boolean matches(LocationFix location);
    }

    public final LocationListener listener;
    public final List<Filter> filters = new ArrayList<>();
    public int interval;
    public long timeout;

    public ProviderRequest(LocationListener listener) {
        this.listener = listener;
    }
}
