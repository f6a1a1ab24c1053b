package app.data;

import de.talnolor.data.TariffProductData;

/**
 * Finds the tariff product a link's data names.
 */
public interface TariffProductLookup {

    TariffProductData findTariffProduct(String data);
}
