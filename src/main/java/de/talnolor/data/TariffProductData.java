/*
 * Read-only view of one tariff product: its product, owner, customer type, comfort and tariff
 * level identifiers, its tariff zones and start, via and destination locations, price and
 * currency, quantity, validity begin, and the ticketing library it needs.
 */
package de.talnolor.data;

import app.model2.Descriptor;
import java.util.Date;
import java.util.List;

public interface TariffProductData {

    String getComfortLevelIdentifier();

    String getCurrency();

    String getCustomerTypeIdentifier();

    Descriptor getDestinationLocation();

    String getPath();

    int getPrice();

    String getProductIdentifier();

    String getProductOwnerIdentifier();

    int getQuantity();

    String getReconstructionKey();

    Descriptor getStartLocation();

    String getTariffLevelIdentifier();

    List<String> getTariffZoneIdentifiers();

    Date getValidityBegin();

    Descriptor getViaLocation();

    boolean isFlatFare();

    TalnolorDataTypes.TicketingLibraryType requiredLibrary();
}
