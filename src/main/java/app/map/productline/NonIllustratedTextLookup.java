package app.map.productline;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionTravelInfoView;
import de.talnolor.ui.view.TextViewWithIcons;

/**
 * Returns the non-illustrated text view without checking the illustrated flag.
 */
public final class NonIllustratedTextLookup extends w.t.c.k implements w.t.b.a {
    public final ConnectionTravelInfoView travelInfoView;

    public NonIllustratedTextLookup(ConnectionTravelInfoView travelInfoView) {
        super(0);
        this.travelInfoView = travelInfoView;
    }

    @Override
    public Object d() {
        return (TextViewWithIcons) this.travelInfoView.findViewById(R.id.text_connection_travel_infos_non_illustrated);
    }
}
