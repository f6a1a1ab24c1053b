package app.rss.v2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Image of a channel or item: its download url, an external url, and the cached image bytes stored
 * in the images table under id.
 */
public class RssImage {
    public String id;
    public String url;
    public String externalUrl;
    public byte[] data;

    /**
     * @return the cached image data as a drawable, or null without data.
     */
    public Drawable toDrawable() {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap != null ? new BitmapDrawable(null, bitmap) : null;
    }
}
