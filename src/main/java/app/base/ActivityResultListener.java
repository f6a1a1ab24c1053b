/*
 * Callback that receives the request code, result code and returned intent of an activity result.
 */
package app.base;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
