package app.core.model2;

/** A location of a tariff product (start, via, destination): its type, identifier, name and region. */
public interface TariffLocation {

    int getType();

    String getIdentifier();

    String getName();

    String getRegion();
}
