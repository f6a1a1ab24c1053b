package app.util;

import android.graphics.Bitmap;

/**
 * Told the outcome of taking or picking a photo: the (masked) bitmap, or that it failed.
 */
public interface PhotoCallback {
    void onPhotoTaken(Bitmap bitmap);

    void onPhotoError();
}
