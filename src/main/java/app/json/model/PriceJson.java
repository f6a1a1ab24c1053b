/*
 * Presents a price JSON object as Money, reading each field from the same-named key on every call.
 * The two integer fields, amount and upper bound, take 0 as their default, so a zero amount and a
 * missing one read the same.
 */
package app.json.model;

import de.talnolor.messaging.FcmExecutors;
import com.google.gson.JsonObject;

import app.model2.Money;

public final class PriceJson implements Money {
    public final JsonObject json;

    public PriceJson(JsonObject json) {
        this.json = json;
    }

    @Override
    public int getUpperBound() {
        return FcmExecutors.getIntOrDefault(this.json, "upperBound", 0);
    }

    @Override
    public int getAmount() {
        return FcmExecutors.getIntOrDefault(this.json, "amount", 0);
    }

    @Override
    public String getPrefix() {
        return FcmExecutors.readString(this.json, "prefix");
    }

    @Override
    public String getSuffix() {
        return FcmExecutors.readString(this.json, "suffix");
    }

    @Override
    public String getCurrency() {
        return FcmExecutors.readString(this.json, "currency");
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
