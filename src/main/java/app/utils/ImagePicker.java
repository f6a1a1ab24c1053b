package app.utils;

import androidx.appcompat.app.AppCompatActivity;

import app.base.ActivityHost;
import app.base.ScreenStack;
import app.util.GalleryPicker;

/**
 * Picks an icon image from the gallery, cut to the mask.
 */
public class ImagePicker extends GalleryPicker {
    public ImagePicker(AppCompatActivity activity, ActivityHost activityHost, ScreenStack navigation, PhotoResultListener listener) {
        super(activity, activityHost, navigation, listener);
    }

    public void show() {
        start();
    }
}
