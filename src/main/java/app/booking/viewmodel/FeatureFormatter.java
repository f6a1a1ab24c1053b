package app.booking.viewmodel;

import de.talnolor.booking.service.Feature;
import kotlin.jvm.functions.Function1;

/** The text of one booked option, for the options line of a booking. */
public final class FeatureFormatter implements Function1<Feature, CharSequence> {
    public final Object owner;

    public FeatureFormatter(Object owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence invoke(Feature feature) {
        return feature.name != null ? feature.name : "";
    }
}
