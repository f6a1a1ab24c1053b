/*
 * Builds live map vehicle markers with drawBadge, which draws a pill-shaped bitmap sized to the
 * line name and scaled by screen density. findProduct picks a configured product by matching
 * product bits. createIcon draws the badge at double size when selected. getIconState hashes the
 * inputs of the badge's colour and text. LocationIconFactory also uses drawBadge and the two
 * colour constants.
 */
package app.core.map.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import de.talnolor.maps.pojo.LiveMapProduct;

import app.model2.JourneyPart;

import java.util.List;
import java.util.Objects;

/**
 * Draws the live map vehicle markers: a round badge with the vehicle's line name, darker for
 * vehicles that have not departed yet.
 */
public class IconFactory {

    /**
     * A marker icon: a drawable resource (routeColor, 0 for none) or a drawn bitmap, and its width.
     */
    public static class IconResult {
        public final int routeColor;
        public final Bitmap bitmap;
        public final int width;

        public IconResult(int routeColor, Bitmap bitmap, int width) {
            this.routeColor = routeColor;
            this.bitmap = bitmap;
            this.width = width;
        }
    }

    static final int BADGE_COLOR = Color.rgb(30, 90, 168);
    static final int WAITING_COLOR = Color.rgb(96, 96, 96);

    public final Context context;
    public final List<LiveMapProduct> products;

    public IconFactory(Context context, List<LiveMapProduct> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * The first configured product whose bits match the vehicle's product class.
     */
    public LiveMapProduct findProduct(JourneyPart part) {
        if (products == null || part == null)
            return null;
        for (LiveMapProduct product : products) {
            // Products are tested in list order and the first one sharing any bit with the class
            // wins, e.g. bits 6 (binary 110) match class 4 but not class 1.
            if ((product.getProdBitsDecimal() & part.getProductClass()) != 0)
                return product;
        }
        return null;
    }

    public IconResult createIcon(LiveMapProduct product, JourneyPart part, boolean selected, boolean hasOrigin) {
        float density = context.getResources().getDisplayMetrics().density;
        // The product and hasOrigin do not change the drawing, and routeColor is always 0, so
        // every result carries a bitmap.
        Bitmap bitmap = drawBadge(part.getLineName(), part.isDeparted() ? BADGE_COLOR : WAITING_COLOR,
                selected ? 2f : 1f, density, false);
        return new IconResult(0, bitmap, bitmap.getWidth());
    }

    /**
     * Changes whenever the icon would look different; never 0.
     */
    public int getIconState(LiveMapProduct product, JourneyPart part) {
        int state = Objects.hash(product != null ? product.getId() : null, part.getLineName(), part.isDeparted());
        // A hash that happens to be 0 is mapped to 1.
        return state != 0 ? state : 1;
    }

    static Bitmap drawBadge(String text, int color, float scale, float density, boolean ring) {
        String label = text != null ? text : "";
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density * scale);
        textPaint.setFakeBoldText(true);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        int height = (int) (24 * density * scale);
        // At density 2 and scale 1 the badge is 48 px high with 24 px text. The width is at least
        // the height, a circle for short labels, or else the text width plus 24 px, e.g. 70 px of
        // text gives 94 px.
        int width = Math.max(height, textBounds.width() + (int) (12 * density * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(color);
        // A radius of half the height makes both ends fully round.
        float radius = height / 2f;
        canvas.drawRoundRect(0, 0, width, height, radius, radius, fill);
        if (ring) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(2 * density);
            stroke.setColor(Color.WHITE);
            // The outline is inset by one density unit, half the stroke width, so the ring is not
            // clipped at the bitmap edge.
            canvas.drawRoundRect(density, density, width - density, height - density, radius, radius, stroke);
        }
        // Subtracting the bounds' left and bottom offsets centres the glyphs themselves, since
        // text bounds are measured from the drawing origin and baseline.
        canvas.drawText(label, (width - textBounds.width()) / 2f - textBounds.left,
                (height + textBounds.height()) / 2f - textBounds.bottom, textPaint);
        return bitmap;
    }
}
