/*
 * Supplies, as a no-argument Kotlin function, the traffic settings seek bar inside the traffic
 * settings control. The lookup result is null-checked before the cast, so a layout without this id
 * fails with a NullPointerException instead of returning null.
 */
package app.map.productline;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.view.View;
import android.widget.SeekBar;

import de.talnolor.common.R;
import de.talnolor.ui.view.TrafficSettingsControl;

public final class TrafficSeekBarLookup extends Lambda implements Function0 {
    public final TrafficSettingsControl control;

    public TrafficSeekBarLookup(TrafficSettingsControl control) {
        super(0);
        this.control = control;
    }

    @Override
    public Object invoke() {
        View findViewById = this.control.findViewById(R.id.seek_mobilitymap_traffic_settings);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.seek_m…litymap_traffic_settings)");
        return (SeekBar) findViewById;
    }
}
