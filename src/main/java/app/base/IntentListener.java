/*
 * Callback that receives a new intent passed on by its owner.
 */
package app.base;

import android.content.Intent;

public interface IntentListener {
    void onNewIntent(Intent intent);

}
