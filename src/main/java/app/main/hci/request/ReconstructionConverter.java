package app.main.hci.request;

import app.request.connection.ConnectionProduct;

import java.util.ArrayList;
import java.util.List;

/** The reconstruction contexts of a connection request, as an HCI request lists them. */
public final class ReconstructionConverter {

    private ReconstructionConverter() {
    }

    /** The product's outward connection; a product without one, or a return (inbound) part, gives an empty list. */
    public static List<String> toHciReconstructions(ConnectionProduct product, boolean inbound) {
        List<String> contexts = new ArrayList<>();
        if (product != null && product.reconstruction != null && !inbound) {
            contexts.add(product.reconstruction);
        }
        return contexts;
    }
}
