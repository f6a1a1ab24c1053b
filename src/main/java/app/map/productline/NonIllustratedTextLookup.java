/*
 * Supplies, as a no-argument Kotlin function, the non-illustrated travel info text view found
 * inside the given travel info view. Unlike the illustrated list lookup, it checks no mode flag
 * and applies no null check to the lookup result.
 */
package app.map.productline;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionTravelInfoView;
import de.talnolor.ui.view.TextViewWithIcons;

public final class NonIllustratedTextLookup extends Lambda implements Function0 {
    public final ConnectionTravelInfoView travelInfoView;

    public NonIllustratedTextLookup(ConnectionTravelInfoView travelInfoView) {
        super(0);
        this.travelInfoView = travelInfoView;
    }

    @Override
    public Object invoke() {
        return (TextViewWithIcons) this.travelInfoView.findViewById(R.id.text_connection_travel_infos_non_illustrated);
    }
}
