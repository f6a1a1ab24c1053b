package app.core.map.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.model2.JourneyPart;

/**
 * Draws the marker of the selected live map vehicle: the badge enlarged and ringed.
 */
public class LocationIconFactory {

    public final Context context;

    public LocationIconFactory(Context context) {
        this.context = context;
    }

    public Bitmap createSelectedIcon(JourneyPart part, boolean hasOrigin, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return IconFactory.drawBadge(part.getLineName(),
                part.isDeparted() ? IconFactory.BADGE_COLOR : IconFactory.WAITING_COLOR, 1.5f, density, true);
    }

    /**
     * A ring drawn around a vehicle marker: green while the vehicle is under way, grey before.
     */
    public Bitmap createRealtimeRing(JourneyPart part, boolean hasOrigin, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (32 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * density);
        ring.setColor(part.isDeparted() ? Color.rgb(0, 150, 70) : IconFactory.WAITING_COLOR);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f - 2 * density, ring);
        return bitmap;
    }
}
