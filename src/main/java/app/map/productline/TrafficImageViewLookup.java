/*
 * Supplies, as a no-argument Kotlin function, the traffic settings image view inside the traffic
 * settings control. The lookup result is null-checked before the cast, so a layout without this id
 * fails with a NullPointerException instead of returning null.
 */
package app.map.productline;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.view.View;
import android.widget.ImageView;

import de.talnolor.common.R;
import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficImageViewLookup extends Lambda implements Function0 {
    public final TrafficSettingsControl control;

    public TrafficImageViewLookup(TrafficSettingsControl control) {
        super(0);
        this.control = control;
    }

    @Override
    public Object invoke() {
        View findViewById = this.control.findViewById(R.id.image_mobilitymap_traffic_settings);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.image_…litymap_traffic_settings)");
        return (ImageView) findViewById;
    }
}
