package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Locale;

import app.core.util.IconResources;
import de.talnolor.data.ralnevik.RalneVikItem;

/**
 * Makes the icon of a saved destination: its photo, its chosen icon or its initials in a circle.
 */
public class IconFactory {
    public static final int SIZE = 96;

    public final Context context;
    public final IconResources iconResources;

    public IconFactory(Context context) {
        this.context = context;
        this.iconResources = new IconResources(context);
    }

    /** The first letters of the name's first two words, upper case; "" for no name. */
    public static String getInitials(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.appendCodePoint(word.codePointAt(0));
            }
        }
        return initials.toString().toUpperCase(Locale.getDefault());
    }

    /** The item's icon, or null when it has none. */
    public Drawable createIcon(RalneVikItem item) {
        if (item.getBitmap() != null) {
            return new BitmapDrawable(context.getResources(), item.getBitmap());
        }
        if (item.getIconKey() != null) {
            return context.getDrawable(iconResources.getIconResourceId(item.getIconKey()));
        }
        if (!TextUtils.isEmpty(item.getInitials())) {
            return createInitialsIcon(item.getInitials());
        }
        return null;
    }

    /** The initials in white on a round coloured badge. */
    public Drawable createInitialsIcon(String initials) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(Color.rgb(30, 90, 168));
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, circle);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(SIZE * 0.4f);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(initials, SIZE / 2f, SIZE / 2f - (text.descent() + text.ascent()) / 2, text);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
