/*
 * Presents a JsonObject as an Offer by reading its keys on each call, and can build that object
 * from any other Offer. The copy constructor writes the plain fields and a "price" object holding
 * the Money fields. It writes "filterProperties" through the shared Gson with FareJson's type, and
 * "externalContent" as a deep copy only when the source content is a JsonContentWrapper. On
 * reading, getPrice wraps the price object in PriceJson and getExternalContent wraps the content
 * in a new JsonContentWrapper.
 */
package app.json.model;

import app.model2.Itinerary2;
import app.model2.Money;
import app.model2.Offer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/**
 * Ticket (offer) view over a JsonObject, as stored inside a fare's "tickets"; built from stored JSON
 * or from any offer.
 */
public final class TicketJson implements Offer {

    /** The class's companion object, as FareJson names it. */
    public static final Object Companion = new Object();

    /**
     * Shared Gson from TalnolorSerializer; here it only converts the filter-properties map to and
     * from JSON.
     */
    public final Gson gson = TalnolorSerializer.getGson();
    public final JsonObject json;

    public TicketJson(JsonObject json) {
        this.json = json;
    }

    public TicketJson(Offer other) {
        this.json = new JsonObject();
        // addProperty stores a null value as JSON null, which string() reads back as null, so null
        // fields round-trip unchanged.
        json.addProperty("id", other.getId());
        json.addProperty("name", other.getName());
        json.addProperty("description", other.getDescription());
        json.addProperty("code", other.getCode());
        json.addProperty("details", other.getDetails());
        json.addProperty("buyText", other.getBuyText());
        json.addProperty("linkContent", other.getLinkContent());
        json.addProperty("bookable", other.isBookable());
        if (other.getPrice() != null) {
            Money price = other.getPrice();
            JsonObject priceJson = new JsonObject();
            priceJson.addProperty("amount", price.getAmount());
            priceJson.addProperty("prefix", price.getPrefix());
            priceJson.addProperty("suffix", price.getSuffix());
            priceJson.addProperty("currency", price.getCurrency());
            priceJson.addProperty("upperBound", price.getUpperBound());
            json.add("price", priceJson);
        }
        if (other.getFilterProperties() != null) {
            json.add("filterProperties", gson.toJsonTree(other.getFilterProperties(), FareJson.FILTER_PROPERTIES_TYPE));
        }
        // External content of any other Itinerary2 class is not written, so getExternalContent on
        // the copy returns null for it.
        if (other.getExternalContent() instanceof JsonContentWrapper) {
            json.add("externalContent", ((JsonContentWrapper) other.getExternalContent()).json.deepCopy());
        }
    }

    private String string(String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public String getId() {
        return string("id");
    }

    @Override
    public String getName() {
        return string("name");
    }

    @Override
    public String getDescription() {
        return string("description");
    }

    @Override
    public String getCode() {
        return string("code");
    }

    @Override
    public String getDetails() {
        return string("details");
    }

    @Override
    public String getBuyText() {
        return string("buyText");
    }

    @Override
    public String getLinkContent() {
        return string("linkContent");
    }

    @Override
    public Money getPrice() {
        JsonElement e = json.get("price");
        return e != null && e.isJsonObject() ? new PriceJson(e.getAsJsonObject()) : null;
    }

    @Override
    public Map<String, List<String>> getFilterProperties() {
        // With the key absent, json.get returns null and Gson's fromJson on a null tree gives
        // null, so missing filter properties read as null.
        return gson.fromJson(json.get("filterProperties"), FareJson.FILTER_PROPERTIES_TYPE);
    }

    @Override
    public Itinerary2 getExternalContent() {
        JsonElement e = json.get("externalContent");
        return e != null && e.isJsonObject() ? new JsonContentWrapper(e.getAsJsonObject()) : null;
    }

    @Override
    public boolean isBookable() {
        JsonElement e = json.get("bookable");
        // A missing or null "bookable" reads as false.
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
