package app.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import app.model2.Notice;

import de.talnolor.common.R;

import java.io.ByteArrayOutputStream;

/**
 * Drawable and bitmap helpers for icons and map markers, and accessibility settings of buttons.
 */
public final class AccessibilityUtils {

    /** One canvas for drawing marker bitmaps on the main thread. */
    public static final Canvas sharedCanvas = new Canvas();

    private AccessibilityUtils() {
    }

    /** The drawable at its own size (1 x 1 if it has none). */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return render(drawable, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return toBitmap(drawable);
    }

    public static Drawable getIconDrawable(Drawable drawable) {
        return prepareDrawable(drawable);
    }

    /** The drawable as PNG bytes. */
    public static byte[] drawableToBytes(Drawable drawable) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        toBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A drawable ready to show: a mutable copy, so tints do not reach other users. */
    public static Drawable prepareDrawable(Drawable drawable) {
        return drawable == null ? null : drawable.mutate();
    }

    /** The drawable drawn into a square of the given size. */
    public static Bitmap createBitmapFromDrawable(Drawable drawable, int size) {
        return render(drawable, size, size);
    }

    public static Bitmap loadIconBitmap(Context context, int drawableRes, int size) {
        return createIconBitmap(context, drawableRes, size);
    }

    public static Bitmap createIconBitmap(Context context, int drawableRes, int size) {
        return createBitmapFromDrawable(context.getDrawable(drawableRes), size);
    }

    public static Bitmap loadBitmap(Context context, int drawableRes, int size) {
        return createIconBitmap(context, drawableRes, size);
    }

    public static Bitmap loadScaledBitmap(Context context, int drawableRes, int size) {
        return createIconBitmap(context, drawableRes, size);
    }

    public static Bitmap fromResource(Context context, int drawableRes, int size) {
        return createIconBitmap(context, drawableRes, size);
    }

    public static Bitmap fromDrawable(Drawable drawable) {
        return toBitmap(drawable);
    }

    public static Bitmap toScaledBitmap(Context context, Drawable drawable, int size) {
        return createBitmapFromDrawable(drawable, size);
    }

    /** The drawable of that resource name, or null when there is none. */
    public static Drawable loadIcon(Context context, String resName) {
        if (resName == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return id != 0 ? context.getDrawable(id) : null;
    }

    /** The bitmap scaled to a square of the given size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public static Bitmap scaleToSize(Bitmap bitmap, int size) {
        return scaleBitmap(bitmap, size);
    }

    /**
     * A marker: the background at its own size (tinted by the filter when one is given), with the
     * icon drawn into a square of iconSize centred on (anchorX, anchorY). The fractions are the
     * marker's anchor within the result and need no drawing.
     */
    public static Bitmap compose(Drawable icon, Drawable background, int iconSize, int anchorX, int anchorY,
                                 float anchorXFraction, float anchorYFraction, boolean tintBackground, ColorFilter filter) {
        int width = Math.max(iconSize, background.getIntrinsicWidth());
        int height = Math.max(iconSize, background.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bg = background.mutate();
        bg.setBounds(0, 0, width, height);
        if (filter != null && tintBackground) {
            bg.setColorFilter(filter);
        }
        bg.draw(canvas);
        if (icon != null) {
            int left = anchorX - iconSize / 2;
            int top = anchorY - iconSize / 2;
            icon.setBounds(left, top, left + iconSize, top + iconSize);
            icon.draw(canvas);
        }
        return bitmap;
    }

    public static Bitmap createAnchoredBitmap(Drawable icon, Drawable background, int iconSize, int anchorX, int anchorY,
                                              float anchorXFraction, float anchorYFraction, boolean tintBackground, ColorFilter filter) {
        return compose(icon, background, iconSize, anchorX, anchorY, anchorXFraction, anchorYFraction, tintBackground, filter);
    }

    /** An image button that reads as a button to accessibility services. */
    public static void setAccessibleButton(ImageButton button) {
        applyAccessibility(button);
    }

    public static void applyAccessibility(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    private static Bitmap render(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable d = drawable.mutate();
        d.setBounds(0, 0, width, height);
        d.draw(canvas);
        return bitmap;
    }

    /**
     * The colour that marks a message by its severity: red for critical (2), orange for flagged
     * (1), the normal message text colour otherwise.
     */
    public static int getMessageColor(Context context, Notice notice) {
        switch (notice.getSeverity()) {
            case 2:
                return 0xFFC62828;
            case 1:
                return 0xFFEF6C00;
            default:
                return context.getColor(R.color.haf_message_text);
        }
    }

    /** The drawable resource of that name, or the fallback when there is none. */
    public static int getResourceId(Context context, String name, int fallback) {
        return ResourceUtils.getResourceId(context, name, fallback);
    }

    /**
     * The icon a message names (as "name" or "haf_name"); a critical message without one gets
     * the critical icon, any other 0.
     */
    public static int resolveIconResource(Context context, Notice notice) {
        String name = notice.getIconName();
        int id = getResourceId(context, name, 0);
        if (id == 0 && name != null && !name.isEmpty()) {
            id = getResourceId(context, "haf_" + name, 0);
        }
        if (id == 0 && notice.getSeverity() == 2) {
            id = R.drawable.haf_ic_rt_critical;
        }
        return id;
    }

    /** The drawable, or null for resource 0. */
    public static Drawable loadDrawable(Context context, int drawableRes) {
        return drawableRes != 0 ? context.getDrawable(drawableRes) : null;
    }
}
