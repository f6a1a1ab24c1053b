package app.utils;

import app.util.PhotoCallback;

/**
 * Told the outcome of taking or picking a photo for an icon.
 */
public interface PhotoResultListener extends PhotoCallback {
}
