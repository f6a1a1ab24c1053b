package app.map.productline;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionTravelInfoView;
import de.talnolor.ui.view.CustomListView;

/**
 * Returns the illustrated message list, or null when the view isn't illustrated. Callers must
 * handle null.
 */
public final class IllustratedMessageListLookup extends w.t.c.k implements w.t.b.a {
    public final ConnectionTravelInfoView travelInfoView;

    public IllustratedMessageListLookup(ConnectionTravelInfoView travelInfoView) {
        super(0);
        this.travelInfoView = travelInfoView;
    }

    @Override
    public Object d() {
        ConnectionTravelInfoView travelInfoView = this.travelInfoView;
        if (travelInfoView.illustrated) {
            return (CustomListView) travelInfoView.findViewById(R.id.rt_connection_lower_message_list_illustrated);
        }
        return null;
    }
}
