/*
 * Gives each marker kind an anchor point, stored as two dimension resource ids for the x and y
 * fractions of the icon. The getters read the resource value on every call. When the value lies
 * outside 0 to 1 they fall back to 0.5, the middle.
 */
package app.map2;

import android.content.Context;
import android.util.TypedValue;

import de.talnolor.mapcore.R;

public enum MarkerAnchor {

    START(R.dimen.haf_marker_anchor_start_x, R.dimen.haf_marker_anchor_start_y),
    DESTINATION(R.dimen.haf_marker_anchor_destination_x, R.dimen.haf_marker_anchor_destination_y),
    STOPOVER(R.dimen.haf_marker_anchor_stopover_x, R.dimen.haf_marker_anchor_stopover_y),
    CHANGE(R.dimen.haf_marker_anchor_change_x, R.dimen.haf_marker_anchor_change_y),
    NORMAL(R.dimen.haf_marker_anchor_normal_x, R.dimen.haf_marker_anchor_normal_y),
    /**
     * Uses the same resources as NORMAL, so both anchor at the same point.
     */
    DEACTIVATED(R.dimen.haf_marker_anchor_normal_x, R.dimen.haf_marker_anchor_normal_y),
    BUBBLE(R.dimen.haf_marker_anchor_bubble_x, R.dimen.haf_marker_anchor_bubble_y),
    TRAFFIC(R.dimen.haf_marker_anchor_traffic_x, R.dimen.haf_marker_anchor_traffic_y),
    FAVORITE(R.dimen.haf_marker_anchor_favorite_x, R.dimen.haf_marker_anchor_favorite_y),
    LABELED(R.dimen.haf_marker_anchor_labeled_x, R.dimen.haf_marker_anchor_labeled_y);

    public int anchorXRes, anchorYRes;

    MarkerAnchor(int anchorXRes, int anchorYRes) {
        this.anchorXRes = anchorXRes;
        this.anchorYRes = anchorYRes;
    }

    public float getAnchorX(Context context) {
        return readFraction(context, anchorXRes);
    }

    public float getAnchorY(Context context) {
        return readFraction(context, anchorYRes);
    }

    public final float readFraction(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves resource references down to the final value.
        context.getResources().getValue(id, typedValue, true);
        // getFloat reinterprets the stored data bits as a float, so the resource has to be stored
        // as a float.
        float result = typedValue.getFloat();
        // The range is inclusive, so 0 and 1 are kept; 1.2 or NaN gives 0.5.
        if (result >= 0.0f && result <= 1.0f) {
            return result;
        }
        return 0.5f;
    }
}
