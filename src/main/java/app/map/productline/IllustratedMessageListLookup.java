/*
 * Supplies, as a no-argument Kotlin function, the illustrated message list inside a travel info
 * view. It returns the list only while the view's illustrated flag is set and returns null
 * otherwise, so callers must handle a null result.
 */
package app.map.productline;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionTravelInfoView;
import de.talnolor.ui.view.CustomListView;

public final class IllustratedMessageListLookup extends Lambda implements Function0 {
    public final ConnectionTravelInfoView travelInfoView;

    public IllustratedMessageListLookup(ConnectionTravelInfoView travelInfoView) {
        super(0);
        this.travelInfoView = travelInfoView;
    }

    @Override
    public Object invoke() {
        ConnectionTravelInfoView travelInfoView = this.travelInfoView;
        // The flag is read on each invoke, so the result follows the view's current mode rather
        // than its mode at construction.
        if (travelInfoView.illustrated) {
            return (CustomListView) travelInfoView.findViewById(R.id.rt_connection_lower_message_list_illustrated);
        }
        return null;
    }
}
