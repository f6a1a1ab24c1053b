package app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for photos used as icons.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The bitmap's centre square, scaled to the mask's size, keeping only what lies under the
     * mask's opaque pixels. Null for a null bitmap; without a mask the square is returned as it is.
     */
    public static Bitmap applyMask(Bitmap bitmap, Drawable mask) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int size = mask != null && mask.getIntrinsicWidth() > 0 ? mask.getIntrinsicWidth() : side;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
        if (mask != null) {
            Bitmap maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, size, size);
            mask.draw(new Canvas(maskBitmap));
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
        }
        return result;
    }
}
