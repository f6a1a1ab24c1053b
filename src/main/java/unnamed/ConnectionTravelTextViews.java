/*
 * A zero-argument Kotlin lambda that, when invoked, finds one of eight text views inside a
 * ConnectionTravelInfoView, chosen by variant 0 to 7. The eight are changes, distance, duration,
 * eco, negative altitude, positive altitude, price and time work. Each call runs findViewById
 * again instead of keeping an earlier result, so it reflects the view's children at that moment.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionTravelInfoView;

public final class ConnectionTravelTextViews extends Lambda implements Function0 {

    // selects which text view d() looks up
    public final int variant;
    public final Object target;

    public ConnectionTravelTextViews(int variant, Object target) {
        // super(0) sets the lambda's arity to zero, which matches Function0.
        super(0);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // findViewById returns null when no child has that id, and that null is passed
                // straight back to the caller.
                return (TextView) ((ConnectionTravelInfoView) this.target).findViewById(R.id.text_connection_changes);
            case 1:
                return (TextView) ((ConnectionTravelInfoView) this.target).findViewById(R.id.text_connection_distance);
            case 2:
                return (TextView) ((ConnectionTravelInfoView) this.target).findViewById(R.id.text_connection_duration);
            case 3:
                return (TextView) ((ConnectionTravelInfoView) this.target).findViewById(R.id.text_connection_eco);
            case 4:
                return (TextView) ((ConnectionTravelInfoView) this.target).findViewById(R.id.text_connection_negative_altitude);
            case 5:
                return (TextView) ((ConnectionTravelInfoView) this.target).findViewById(R.id.text_connection_positive_altitude);
            case 6:
                return (TextView) ((ConnectionTravelInfoView) this.target).findViewById(R.id.text_connection_price);
            case 7:
                return (TextView) ((ConnectionTravelInfoView) this.target).findViewById(R.id.text_connection_time_work);
            default:
                // throw null raises NullPointerException for a variant outside 0 to 7.
                throw null;
        }
    }
}
