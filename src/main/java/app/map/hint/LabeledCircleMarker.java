/*
 * Draws a walking-distance circle on the map as a solid and a dashed stroke of the same radius,
 * plus a marker north of the center that shows the icon above its label. The constructor renders
 * that marker image once from the drawable and label. build2 then reads the circle's center and
 * attributes to put the two circles in markers and the label marker in items.
 */
package app.map.hint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.mapcore.R;
import de.talnolor.maps.pojo.WalkCircleKt;

import app.core.util.AccessibilityUtils;

import app.map2.LineStyle;
import app.map2.MapCallbacks;
import app.map2.MapCircle;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;

import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;

public final class LabeledCircleMarker extends AbstractMapOverlay {
    public final MapWalkCircle circle;
    public final int dashedColor;
    public final int solidColor;
    public final float strokeWidth;
    public final String label;
    /**
     * Bitmap rendered by the constructor from the drawable and label, or null when no drawable was
     * given; build2 hands it to the label marker as its image.
     */
    public Bitmap icon;

    public LabeledCircleMarker(Context context, MapCallbacks loadingCallback, MapWalkCircle walkCircle, 
                               int dashedColor, int solidColor, float strokeWidth, 
                               String label, Drawable icon) {
        super(context, loadingCallback);
        this.circle = walkCircle;
        this.dashedColor = dashedColor;
        this.solidColor = solidColor;
        this.strokeWidth = strokeWidth;
        this.label = label;
        
        Resources resources = context.getResources();
        // Caps the icon width and wraps the label layout; when an icon is present the rendered
        // bitmap is always exactly this wide.
        int maxWidth = resources.getDimensionPixelSize(R.dimen.haf_map_marker_walk_circle_max_width);
        
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(context.getColor(R.color.haf_text_marker_label));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setShadowLayer(context.getResources().getDimension(R.dimen.haf_text_stroke), 0f, 0f, 
            context.getColor(R.color.haf_text_neutral));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.haf_t6_fixed));
        
        float labelSpacing = context.getResources().getDimension(R.dimen.haf_map_marker_label_margin);
        float anchorY = MarkerAnchor.LABELED.readFraction(context, MarkerAnchor.LABELED.anchorYRes);
        Canvas sharedCanvas = AccessibilityUtils.sharedCanvas;
        
        Bitmap mapMarkerBitmap;
        if (icon == null) {
            mapMarkerBitmap = null;
        } else {
        
            // The offset below divides by 1 - anchorY, so a value of 1 would divide by zero.
            if (anchorY == 1.0f) {
                throw new IllegalArgumentException("AnchoreY = 1 is not allowed for labeled icons");
            }

            int iconWidth = Math.min(maxWidth, icon.getIntrinsicWidth());
            // Keeps the drawable's aspect ratio with integer math: an intrinsic 120 x 60 icon with
            // maxWidth 80 gives iconWidth 80 and iconHeight 60 * 80 / 120 = 40.
            int iconHeight = icon.getIntrinsicHeight() * iconWidth / icon.getIntrinsicWidth();
            // The layout is used only to measure the label's height; the text itself is drawn
            // below with drawText, which does not wrap.
            StaticLayout staticLayout = StaticLayout.Builder.obtain(label, 0, label.length(), textPaint, maxWidth).build();
            int textHeight = staticLayout.getHeight();

            int totalWidth = maxWidth;
            int totalHeight = (int) (iconHeight + textHeight + labelSpacing);
            // extra space above the icon so that the anchor lands on the icon
            int yOffset = (int) ((totalHeight - iconHeight) * anchorY / (1f - anchorY));
            // Worked example: iconHeight 40, textHeight 20 and labelSpacing 4 give totalHeight 64;
            // with anchorY 0.5, yOffset is 24 * 0.5 / 0.5 = 24, so the bitmap is 88 px tall, the
            // icon spans 24 to 64, and the anchor at 0.5 * 88 = 44 falls on it.
            int maxY = totalHeight + yOffset;

            mapMarkerBitmap = Bitmap.createBitmap(totalWidth, maxY, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mapMarkerBitmap);

            int xTextOffset = totalWidth / 2;
            float xImageOffset = (totalWidth - iconWidth) / 2f;

            // After this shift everything is drawn relative to the icon's top; save and restore
            // keep the horizontal centering shift for the icon only, so the text still measures x
            // from the left edge.
            canvas.translate(0f, yOffset);
            canvas.save();
            canvas.translate(xImageOffset, 0f);
            icon.setBounds(0, 0, iconWidth, iconHeight);
            icon.draw(canvas);
            canvas.restore();
            textPaint.setStyle(Paint.Style.FILL);
            // With center alignment, x is the bitmap's middle; the baseline sits half the text
            // height below the icon plus the spacing.
            canvas.drawText((CharSequence) label, 0, label.length(), (float) xTextOffset, textHeight / 2f + (labelSpacing + iconHeight), textPaint);
    
        }
        this.icon = mapMarkerBitmap;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LabeledCircleMarker)) return false;
        LabeledCircleMarker other = (LabeledCircleMarker) obj;
        // Icons count as equal when both are null or their getRowBytes values match.
        return Objects.equals(circle, other.circle)
            && dashedColor == other.dashedColor
            && strokeWidth == other.strokeWidth
            && Objects.equals(label, other.label)
            && Objects.equals(icon == null ? null : icon.getRowBytes(), other.icon == null ? null : other.icon.getRowBytes());
    }

    @Override
    public int hashCode() {
        // Combines circle, dashed color, stroke width, label and icon in a 31-multiplier chain,
        // with the icon adding its row byte count or 0 when absent.
        int result = (circle.hashCode() * 31 + dashedColor) * 31;
        result = (Float.floatToIntBits(strokeWidth) + result) * 31;
        result = (label.hashCode() + result) * 31;
        int iconHash = icon != null ? icon.getRowBytes() : 0;
        return result + iconHash;
    }

    @Override
    public void build2() {
        float radius = WalkCircleKt.calculateRadius(circle.attributes);
        GeoPoint markerCenter = circle.center;
        if (markerCenter == null) {
            // Without a center neither the circles nor the label marker are built, and items
            // keeps its previous value.
            return;
        }

        // A fresh list on each build keeps a rebuild from stacking label markers.
        items = new Vector<>();

        
        MapCircle solid = new MapCircle(
            markerCenter, radius, solidColor, this.strokeWidth, LineStyle.SOLID_STROKED, 0, false, 64);
        MapCircle dashed = new MapCircle(
            markerCenter, radius, dashedColor, this.strokeWidth, LineStyle.DASHED_STROKED, 1, false, 64);

        markers = new Vector(Arrays.asList(solid, dashed));

        Vector<MarkerBuilder> markerList = items;
        // Example: label "Walk" with radius 500.0 gives the text "Walk 500.0".
        String labelText = label + " " + radius;
        int longitudeE6 = markerCenter.getLongitudeE6();
        int latitudeE6 = markerCenter.getLatitudeE6();
        // Turns the radius into a latitude shift in E6 units: radius / earthRadius is an angle in
        // radians, radiansToDegrees turns it into degrees, and 1000000 scales it to E6. A radius
        // of 1000 gives about 0.00898 degrees, which rounds to 8983.
        double radiansToDegrees = 57.29577951308232d;
        int earthRadius = 6378137;
        // the label is placed on the northern edge of the circle
        double offset = 1000000 * radius / earthRadius * radiansToDegrees;
        if (Double.isNaN(offset)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Clamps the rounded offset into int range before it is added to the center's latitude.
        int latitudeE62 = offset > Integer.MAX_VALUE ? Integer.MAX_VALUE
                : offset < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(offset);
        Location location = new Location(labelText, longitudeE6, latitudeE6 + latitudeE62);

        MarkerBuilder marker = new MarkerBuilder(location, this.icon, MarkerAnchor.LABELED);
        marker.title = "";
        markerList.add(marker);

    }
}
