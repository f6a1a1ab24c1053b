package app.main.model.hci;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.json.model.PriceJson;
import app.json.model.ProductJson;
import app.model2.ConnectionGroup;
import app.model2.Identified;
import app.model2.Itinerary2;
import app.model2.Money;
import app.model2.Notice;
import app.model2.TariffSource;
import app.model2.TripGroup;
import de.talnolor.data.TariffProductData;

/**
 * The tariff of a connection from the HCI tariff answer (trfRes): its fare sets (fareSetL, each
 * with name, desc and fareL) and their fares (name, desc, prc in cents, cur, extCont and ticketL,
 * the tickets of the fare, filterProperties, the filter values it is valid for, infoExtCont, its
 * information; a fare without tickets is sold as itself). The fare sets are read in the
 * app's own fare set form (ProductJson, FareJson, TicketJson).
 */
public class HciTariff implements TariffSource {

    public final JsonObject trfRes;

    public HciTariff(JsonObject trfRes) {
        this.trfRes = trfRes;
    }

    @Override
    public Collection<ConnectionGroup> getFareSets() {
        List<ConnectionGroup> sets = new ArrayList<>();
        for (JsonElement element : array(trfRes, "fareSetL")) {
            JsonObject hciSet = element.getAsJsonObject();
            JsonObject set = new JsonObject();
            set.add("name", hciSet.get("name"));
            set.add("description", hciSet.get("desc"));
            JsonArray fares = new JsonArray();
            for (JsonElement fareElement : array(hciSet, "fareL")) {
                JsonObject hciFare = fareElement.getAsJsonObject();
                JsonObject fare = offer(hciFare);
                JsonArray tickets = new JsonArray();
                for (JsonElement ticket : array(hciFare, "ticketL")) {
                    tickets.add(offer(ticket.getAsJsonObject()));
                }
                if (tickets.isEmpty()) {
                    tickets.add(offer(hciFare));
                }
                fare.add("tickets", tickets);
                fares.add(fare);
            }
            set.add("fares", fares);
            sets.add(new ProductJson(set));
        }
        return sets;
    }

    /** A fare or ticket in the app's form: name, description, price, external content; bookable when it has one. */
    public static JsonObject offer(JsonObject hci) {
        JsonObject offer = new JsonObject();
        offer.add("name", hci.get("name"));
        offer.add("description", hci.get("desc"));
        if (hci.has("prc")) {
            JsonObject price = new JsonObject();
            price.add("amount", hci.get("prc"));
            price.add("currency", hci.get("cur"));
            offer.add("price", price);
        }
        offer.add("externalContent", hci.get("extCont"));
        offer.add("filterProperties", hci.get("filterProperties"));
        offer.add("infoExternalContent", hci.get("infoExtCont"));
        offer.addProperty("bookable", hci.has("extCont"));
        return offer;
    }

    public static JsonArray array(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    @Override
    public TariffProductData getProductData(String str) {
        return null;
    }

    @Override
    public Itinerary2 getExternalContent() {
        return null;
    }

    @Override
    public Itinerary2 getAlternativeContent() {
        return null;
    }

    @Override
    public Itinerary2 getLinkData() {
        return null;
    }

    @Override
    public String getTariffKey() {
        return null;
    }

    @Override
    public Notice getMessage(int i) {
        return getMessages().get(i);
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public List<Notice> getMessages() {
        return Collections.emptyList();
    }

    @Override
    public List<Identified> getFareItems() {
        return Collections.emptyList();
    }

    /** The price of the trip: its cheapest fare's, null without fares. */
    @Override
    public Money getPrice() {
        PriceJson cheapest = null;
        for (JsonElement set : array(trfRes, "fareSetL")) {
            for (JsonElement fare : array(set.getAsJsonObject(), "fareL")) {
                JsonObject offer = offer(fare.getAsJsonObject());
                if (offer.has("price") && (cheapest == null || offer.getAsJsonObject("price").get("amount").getAsInt() < cheapest.getAmount())) {
                    cheapest = new PriceJson(offer.getAsJsonObject("price"));
                }
            }
        }
        return cheapest;
    }

    @Override
    public Collection<TripGroup> getTripGroups() {
        return Collections.emptyList();
    }

    @Override
    public String getShopReference() {
        return null;
    }
}
