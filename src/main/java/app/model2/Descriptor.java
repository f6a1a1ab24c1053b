/*
 * A tariff location that also carries an identifier, a region, a name and an integer type.
 */
package app.model2;

public interface Descriptor extends app.core.model2.TariffLocation {

    public String getIdentifier();

    public String getRegion();

    public String getName();

    public int getType();
}
