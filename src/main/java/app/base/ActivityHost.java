/*
 * Lets screens start activities for a result and add or remove the listeners that receive those
 * results.
 */
package app.base;

import android.content.Intent;

public interface ActivityHost {
    void startActivityForResult(final Intent intent, final int requestCode);

    void addResultListener(final ActivityResultListener resultListener);

    void removeResultListener(final ActivityResultListener resultListener);
}
