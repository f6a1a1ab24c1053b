package app.imaging;

import android.content.Context;

import java.io.File;

/**
 * The app's cached images (files under cache/images).
 */
public class ImageLoader {
    public final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /** Deletes every cached image, so images are loaded again. */
    public void clearCache() {
        File[] files = new File(context.getCacheDir(), "images").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
