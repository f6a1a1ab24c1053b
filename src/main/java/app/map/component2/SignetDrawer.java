/*
 * Lays out and paints a signet, a rounded white box holding a colored line-name box and a delay
 * text or icon beside it, for a map marker. updateTexts pulls the stop from the host's profile,
 * measures the texts into lineNameBounds and realtimeBounds, and reports whether they changed. The
 * size getters build the box from those bounds, draw paints it into a canvas, and createBitmap
 * renders it into a new bitmap only when something changed or a redraw is forced. Bounds, colors
 * and offsets are fields shared between these calls, so updateTexts must run before any sizing.
 * getRadiusAt gives the distance from the marker center at which to place the signet.
 */
package app.map.component2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import app.model2.JourneyPart;
import app.model2.Stop2;
import app.model2.Timed;
import app.core.util.AccessibilityUtils;
import app.main.util.RealtimeFormatter;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.mapcore.R;

public class SignetDrawer {

    /**
     * Shared by every drawer; updateTexts loads it on first need in REAL_ICON mode, and draw then
     * paints it in place of the delay text.
     */
    public static Bitmap realIconBitmap;
    /**
     * Read once from MainConfig at construction; REAL_ICON replaces the delay text with
     * realIconBitmap and drops that box's inner padding from width and height.
     */
    public final MainConfig.DelayedTimeFormat iconType;
    public int borderWidth;
    public Paint borderPaint;
    public Paint textPaint;
    public Paint fillPaint;
    public float cornerRadius;
    public final int boxPadding;
    public final int innerPadding;
    public int minLineNameWidth;
    public int minRealtimeWidth;
    public int minHeight;
    public final int markerDistance;
    public final double diagonal;
    public final float markerRadius;
    public SignetHost host;
    /** which of the marker's infos the signet shows, as set by the marker's flags */
    public int mode;
    /** number shown on the signet's badge, 0 for none */
    public int badgeCount;

    /**
     * Set by draw to center the shorter box vertically: topOffset moves the delay down and
     * bottomOffset moves the line-name text down.
     */
    public int topOffset;
    public int bottomOffset;
    public Context context;
    public String lineName;
    public String realtimeText;

    public Rect lineNameBounds;
    public Rect realtimeBounds;
    /**
     * Departure time, delay and realtime state last formatted into realtimeText; when all three
     * are unchanged, formatting is skipped.
     */
    public int cachedFirst;
    public int cachedSecond;
    public int cachedThird;

    /**
     * Zero means unset: updateTexts swaps a zero productColor for a resource color, and draw uses
     * a resource text color while lineColor is zero.
     */
    public int productColor = 0;
    public int lineColor = 0;
    public int contentFlags;
    /**
     * Opaque black until updateTexts derives a delay color.
     */
    public int realtimeColor = 0xFF000000;

    public SignetDrawer(SignetHost host, Context context) {
        this.context = context;
        this.host = host;
        iconType = MainConfig.INSTANCE.getDelayedTimeFormat();
        lineNameBounds = new Rect();
        realtimeBounds = new Rect();
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_border_width);
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(context.getColor(R.color.haf_livemap_signet_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_textsize));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        boxPadding = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding);
        innerPadding = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding_inner);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_border_radius);
        minLineNameWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_linename_minwidth);
        minRealtimeWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_realtime_minwidth);
        minHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_minheight);
        markerDistance = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_marker_info_distance);
        markerRadius = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter) / 2.0f;
        // Distance from the marker center to a corner of the square around the marker circle,
        // sqrt(2) times the radius; getRadiusAt uses it.
        diagonal = Math.sqrt(2.0) * markerRadius;
    }

    /**
     * Zero without delay text; otherwise the measured height plus inner padding above and below,
     * with no padding for the icon.
     */
    public final int getRealtimeHeight() {
        int realtimeHeight = 0;
        if (!TextUtils.isEmpty(realtimeText)) {
            realtimeHeight += realtimeBounds.height();
            if (iconType != MainConfig.DelayedTimeFormat.REAL_ICON) {
                realtimeHeight += innerPadding * 2;
            }
        }
        return realtimeHeight;
    }

    public final int getLineNameHeight() {
        int lineNameHeight = 0;
        if (!TextUtils.isEmpty(lineName)) {
            lineNameHeight += lineNameBounds.height() + innerPadding * 2;
        }
        return lineNameHeight;
    }

    /**
     * Refreshes the texts itself, so the layout matches current data, and draws nothing when both
     * texts are empty; location is the top center of the box.
     */
    public void draw(Canvas canvas, Point location) {
        updateTexts();
        if (TextUtils.isEmpty(lineName) && TextUtils.isEmpty(realtimeText)) {
            return;
        }
        int totalWidth = getTotalWidth();
        int totalHeight = getTotalHeight();
        int lineNameHeight = getLineNameHeight();
        int realtimeHeight = getRealtimeHeight();
        topOffset = 0;
        bottomOffset = 0;
        // Example: a line-name box of 30 and a delay box of 20 give 15 - 10 = 5, so topOffset 5
        // shifts the delay down; with 20 and 30, bottomOffset becomes 5 instead.
        int difference = (lineNameHeight / 2 - realtimeHeight / 2);
        if (difference > 0) {
            topOffset = difference;
        } else {
            bottomOffset = Math.abs(difference);
        }
        // Right and bottom are pulled in by one pixel to undo the extra pixel that getTotalWidth
        // and getTotalHeight add.
        RectF border = new RectF(location.x - totalWidth / 2f, location.y, location.x + totalWidth / 2f - 1, location.y + totalHeight - 1f);
        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(border, cornerRadius, cornerRadius, fillPaint);
        // Inset by half the stroke width because a stroke is centered on its path; this keeps the
        // border inside the filled box.
        RectF innerRect = new RectF(border.left + borderWidth / 2f, border.top + borderWidth / 2f, border.right - borderWidth / 2f, border.bottom - borderWidth / 2f);
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, borderPaint);
        RectF lineNameBox = new RectF();
        if (lineName != null) {
            // Spans the text width plus inner padding on both sides and the full inner height less
            // padding; with no line name the box stays empty, so the delay starts right after two
            // paddings.
            lineNameBox.set(innerRect.left + borderWidth / 2f + boxPadding, innerRect.top + borderWidth / 2f + boxPadding, innerRect.left + borderWidth / 2f + boxPadding + lineNameBounds.width() + innerPadding * 2, innerRect.bottom - borderWidth / 2f - boxPadding);
            fillPaint.setColor(productColor);
            canvas.drawRoundRect(lineNameBox, cornerRadius, cornerRadius, fillPaint);
            textPaint.setColor(lineColor == 0 ? context.getColor(R.color.haf_product_signet_text) : lineColor);
            // textPaint is center-aligned, so x is the middle of the text box; the baseline lies
            // the text height below the top padding.
            canvas.drawText(lineName, lineNameBox.left + innerPadding + lineNameBounds.width() / 2f, lineNameBox.top + innerPadding + lineNameBounds.height() + bottomOffset, textPaint);
        }
        if (!TextUtils.isEmpty(realtimeText)) {
            if (iconType == MainConfig.DelayedTimeFormat.REAL_ICON) {
                canvas.drawBitmap(realIconBitmap, innerRect.left + borderWidth / 2f + boxPadding * 2 + lineNameBox.width(), innerRect.top + borderWidth / 2f + boxPadding + topOffset, null);
            } else {
                textPaint.setColor(realtimeColor);
                // Uses the same horizontal start as the icon but is centered in its own padded
                // box, with topOffset leveling it against a taller line name.
                canvas.drawText(realtimeText, innerRect.left + borderWidth / 2f + boxPadding * 2 + lineNameBox.width() + innerPadding + realtimeBounds.width() / 2f, innerRect.top + borderWidth / 2f + boxPadding + innerPadding + realtimeBounds.height() + topOffset, textPaint);
            }
        }
    }

    /**
     * Returns null when updateTexts reports no change and forced is false, or when both bounds are
     * empty, which avoids a zero width that Bitmap.createBitmap rejects. Drawing at the bitmap's
     * top center makes the box fill the bitmap exactly.
     */
    public Bitmap createBitmap(boolean forced) {
        boolean update = updateTexts();
        if (!update && !forced) {
            return null;
        }
        if (hasNoBounds()) {
            return null;
        }
        int totalWidth = getTotalWidth();
        Bitmap bitmap = Bitmap.createBitmap(totalWidth, getTotalHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas, new Point(totalWidth / 2, 0));
        return bitmap;
    }

    /**
     * Taller box plus border and padding on both sides, at least minHeight, plus one pixel.
     * Example: heights 30 and 20 with border 2 and padding 4 give 30 + 4 + 8 = 42; with minHeight
     * 40 the result is 43.
     */
    public final int getTotalHeight() {
        int height = Math.max(getLineNameHeight(), getRealtimeHeight());
        if (height != 0) {
            height += borderWidth * 2 + boxPadding * 2;
        }
        return Math.max(height, minHeight) + 1;
    }

    /**
     * After rotation is brought into 0 to 360, sin(rotation - 90) equals -cos(rotation). At 180
     * the reach is the full diagonal; near 0 the sine is negative, so markerRadius wins.
     * markerDistance is then added and the sum is truncated to int.
     */
    public int getRadiusAt(float rotation) {
        while (rotation < 0) {
            rotation += 360;
        }
        while (rotation > 360) {
            rotation -= 360;
        }
        rotation -= 90;
        double heightOfTriangle = diagonal * Math.sin(Math.toRadians(rotation));
        double radius = Math.max(markerRadius, heightOfTriangle);
        return (int) (radius + markerDistance);
    }

    /**
     * Example: line name 50, delay 40, inner padding 3, box padding 4, border 2 give 50 + 6 + 8 +
     * 4 = 68, then + 40 + 4 + 6 = 118, plus one pixel = 119. The gap padding counts only when both
     * texts show.
     */
    public final int getTotalWidth() {
        if (hasNoBounds()) {
            return 0;
        }
        int totalWidth = lineNameBounds.width() + innerPadding * 2 + boxPadding * 2 + borderWidth * 2;
        if (!TextUtils.isEmpty(realtimeText)) {
            totalWidth += realtimeBounds.width();
            if (!TextUtils.isEmpty(lineName)) {
                totalWidth += boxPadding;
            }
            if (iconType != MainConfig.DelayedTimeFormat.REAL_ICON) {
                totalWidth += innerPadding * 2;
            }
        }
        return totalWidth + 1;
    }

    /**
     * Returns true only when the line name or delay text changed and was remeasured; without a
     * host, profile or stop it returns false and changes nothing. Colors are refreshed on every
     * call, but a color change alone does not make it return true.
     */
    public final boolean updateTexts() {
        boolean changed = false;
        if (host != null && host.getProfile() != null && host.getProfile().stop != null) {
            JourneyPart elem = host.getProfile().stop;

            // bit 1 shows the line name, bit 2 the delay
            boolean lineNameEnabled = (contentFlags & 1) == 1;
            boolean delayEnabled = (contentFlags & 2) == 2
                    && elem.getFirstStop() != null;

            String newLineName = null;
            if (lineNameEnabled) {
                newLineName = elem.getIcon().getName();
            }

            // Starts from the current text so that an unchanged cache keeps it.
            String newRealtimeText = realtimeText;
            boolean realtimeShown = false;
            if (delayEnabled) {
                Stop2 firstStop = elem.getFirstStop();
                int departure = firstStop.getDepartureTime();
                int delay = firstStop.getDepartureDelay();
                // A departure of -1 or a negative delay leaves no delay text.
                if (departure != -1 && delay >= 0) {
                    realtimeShown = true;
                    if (iconType == MainConfig.DelayedTimeFormat.REAL_ICON) {
                        // Placeholder: only its being non-empty matters, because draw paints
                        // realIconBitmap instead.
                        newRealtimeText = "1";
                    } else {
                        int realtime = firstStop.getDepartureTime();
                        int delayTime = firstStop.getDepartureDelay();
                        int realtimeState = firstStop.getRealtimeState();
                        if (cachedFirst != realtime || cachedSecond != delayTime || cachedThird != realtimeState) {
                            cachedFirst = realtime;
                            cachedSecond = delayTime;
                            cachedThird = realtimeState;
                            final RealtimeFormatter converter = new RealtimeFormatter(context);
                            // Runs only when time, delay or state changed, and refreshes
                            // realtimeColor together with the text.
                            newRealtimeText = converter.getDelayText(realtime, delayTime, false);
                            realtimeColor = converter.getDelayColor(realtimeState, FcmExecutors.minutesBetween(realtime, delayTime), "livemap");
                        }
                    }
                }
            }
            if (!realtimeShown) {
                newRealtimeText = null;
                // A shown departure is never -1, so the next shown one is formatted again.
                cachedFirst = -1;
            }

            if (!TextUtils.equals(newLineName, this.lineName)) {
                if (newLineName != null) {
                    textPaint.getTextBounds(newLineName, 0, newLineName.length(), lineNameBounds);
                    // Widens to the minimum by moving the right edge: a 12 px text with a 20 px
                    // minimum gets right += 8.
                    if (lineNameBounds.width() < minLineNameWidth) {
                        lineNameBounds.right += minLineNameWidth - lineNameBounds.width();
                    }
                } else {
                    lineNameBounds.set(0, 0, 0, 0);
                }
                changed = true;
            }
            this.lineName = newLineName;

            if (!TextUtils.equals(realtimeText, newRealtimeText)) {
                if (newRealtimeText != null) {
                    if (iconType == MainConfig.DelayedTimeFormat.REAL_ICON) {
                        if (realIconBitmap == null) {
                            realIconBitmap = AccessibilityUtils.drawableToBitmap(context.getDrawable(R.drawable.haf_rt_stboard));
                        }
                        // The icon's bounds are the bitmap's own size, then widened like text to
                        // the minimum.
                        realtimeBounds.set(0, 0, realIconBitmap.getWidth(), realIconBitmap.getHeight());
                    } else {
                        textPaint.getTextBounds(newRealtimeText, 0, newRealtimeText.length(), realtimeBounds);
                    }
                    if (realtimeBounds.width() < minRealtimeWidth) {
                        realtimeBounds.right += minRealtimeWidth - realtimeBounds.width();
                    }
                } else {
                    realtimeBounds.set(0, 0, 0, 0);
                }
                changed = true;
            }
            this.realtimeText = newRealtimeText;

            Timed icon = elem.getIcon();
            lineColor = icon.getEnd();
            productColor = icon.getOffset();
            if (productColor == 0) {
                productColor = context.getResources().getColor(R.color.haf_livemap_signet_product_fallback);
            }

            return changed;
        }

        return changed;
    }

    /**
     * True only when both bounds are null or empty; Rect.isEmpty counts zero width or zero height
     * as empty.
     */
    public boolean hasNoBounds() {
        boolean empty = (realtimeBounds == null || realtimeBounds.isEmpty())
                && (lineNameBounds == null || lineNameBounds.isEmpty());
        return empty;
    }
}
