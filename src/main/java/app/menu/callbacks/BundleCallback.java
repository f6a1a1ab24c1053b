package app.menu.callbacks;

import android.os.Bundle;

/**
 * Receives the result one screen hands another under a request key (see FragmentResultManager).
 */
public interface BundleCallback {
    void onResult(String requestKey, Bundle result);
}
