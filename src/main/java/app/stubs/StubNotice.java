/*
 * Money placeholder that StubTariff returns as the price. Both amounts are 0, currency and short
 * text are null, and the description is a fixed paragraph of German placeholder text.
 */
package app.stubs;

import app.model2.Money;

public class StubNotice implements Money {
    @Override
    public String getDescription() {
        return "Der Schutz Ihrer personenbezogenen Daten ist uns sehr wichtig. Daher möchten wir Sie vor der Nutzung über den Datenschutz bei der Benutzung unserer App informieren...";
    }

    @Override
    public String getShortText() {
        return null;
    }

    @Override
    public int getAmount() {
        return 0;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    @Override
    public int getReducedAmount() {
        return 0;
    }
}
