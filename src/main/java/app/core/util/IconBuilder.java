package app.core.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.model2.Icon;
import app.model2.Product;
import app.model2.TripSegment;

/**
 * The line look of a section from its icon: colour (the icon's line colour, 0 when it has none),
 * foreground (-1: none of its own), and z order (the section's priority).
 */
public class IconBuilder {
    public final Context context;
    public Icon icon;
    public int priority;
    /** Whether the icon brings its own colour. */
    public boolean custom;
    public final List<Icon> fallbackIcons = new ArrayList<>();

    public IconBuilder(Context context, TripSegment section) {
        this.context = context;
        this.icon = section != null ? section.getIcon() : null;
        this.priority = section != null ? section.getPriority() : 0;
        this.custom = icon != null && icon.getEnd() != 0;
    }

    /** A product's look (a journey or vehicle on the map), from its icon. */
    public IconBuilder(Context context, Product product) {
        this(context, product != null ? product.getIcon() : null);
    }

    public IconBuilder(Context context, Icon icon) {
        this.context = context;
        this.icon = icon;
        this.custom = icon != null && icon.getEnd() != 0;
    }

    /** The look of a product named by its key (R.string.haf_prodkey_*), from the icon of that name. */
    public IconBuilder(Context context, String productKey) {
        this(context, (Icon) new Icon() {
            @Override
            public String getName() {
                return "haf_prod_" + productKey;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    public int getColor() {
        return icon != null ? icon.getEnd() : 0;
    }

    public int getWidth() {
        return icon != null && icon.getOffset() != 0 ? icon.getOffset() : -1;
    }

    public int getPriority() {
        return priority;
    }

    public int getLineColor() {
        return getColor();
    }

    /** The line colour, darkened; dark grey for a line without a colour of its own. */
    public int getBorderColor() {
        int color = getLineColor();
        if (color == 0) {
            return Color.DKGRAY;
        }
        return Color.argb(Color.alpha(color), Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
    }

    /** The drawable of the icon (named by its resource name), 0 when the app has none. */
    public int getIconResource() {
        return icon != null ? ResourceUtils.getResourceId(context, icon.getResourceName(), 0) : 0;
    }

    public int buildIcon() {
        return getIconResource();
    }

    public int build() {
        return getIconResource();
    }

    /** A signet's background: the product's colour, else its line colour, else dark grey. */
    public int getBackgroundColor() {
        int color = icon != null && icon.getOffset() != 0 ? icon.getOffset() : getLineColor();
        return color != 0 ? color : Color.DKGRAY;
    }

    public int getInactiveBackgroundColor() {
        return Color.LTGRAY;
    }

    public int getTextColor() {
        return Color.WHITE;
    }

    /** The signet's style name; the icons carry none. */
    public String getStyle() {
        return null;
    }

    /** The icon's drawable scaled to the height, or null when the app has none. */
    public Bitmap buildBitmap(int maxHeight) {
        Drawable drawable = getIconResource() != 0 ? context.getDrawable(getIconResource()) : null;
        if (drawable == null || maxHeight <= 0) {
            return null;
        }
        int width = drawable.getIntrinsicHeight() > 0 ? Math.max(1, drawable.getIntrinsicWidth() * maxHeight / drawable.getIntrinsicHeight()) : maxHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, maxHeight, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, maxHeight);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
