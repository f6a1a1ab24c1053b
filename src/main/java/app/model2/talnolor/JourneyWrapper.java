package app.model2.talnolor;

import app.model2.Ident;

/**
 * The server identifier of a journey, as a reference to request its details with.
 */
public class JourneyWrapper extends Ident {

    private final String id;

    public JourneyWrapper(String id) {
        this.id = id;
    }

    @Override
    public IdentType getType() {
        return IdentType.HCI;
    }

    @Override
    public String getKey() {
        return id;
    }
}
