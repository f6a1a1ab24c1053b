/*
 * Wraps one fare's JSON object as a TicketOffer, answering each getter by reading its key from the
 * held object at call time; only the messages are parsed once, in the constructor, into Notice
 * objects. Nested objects are handed out through further wrappers: the price through PriceJson,
 * both kinds of external content through JsonContentWrapper, and each ticket through TicketJson.
 * Map-shaped fields are decoded with Gson on every call, so callers get new objects that do not
 * write back into the JSON.
 */
package app.json.model;

import de.talnolor.messaging.FcmExecutors;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.model2.Itinerary2;
import app.model2.Money;
import app.model2.Notice;
import app.model2.Offer;
import app.model2.TicketOffer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class FareJson implements TicketOffer {

    /**
     * Captures the generic map-of-string-lists type through an anonymous TypeToken subclass,
     * because a plain class literal would lose the type arguments Gson needs to build the lists.
     */
    public static final Type FILTER_PROPERTIES_TYPE;

    static {
        Type type = new TypeToken<HashMap<String, List<? extends String>>>() {
        }.getType();
        FILTER_PROPERTIES_TYPE = type;
    }

    public final JsonObject json;
    public final Gson gson;
    public final List<Notice> messages;

    public FareJson(JsonObject json) {
        this.json = json;
        gson = TalnolorSerializer.getGson();

        // getAsJsonArray yields null when the key is absent, which selects the empty-list branch;
        // messages that are present are decoded once here, and getMessages returns this same list
        // on every call.
        JsonArray messageArray = json.getAsJsonArray("messages");
        if (messageArray != null) {
            List<Notice> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageArray, 10));
            for (JsonElement element : messageArray) {
                list.add(TalnolorSerializer.getGson().fromJson(element, Notice.class));
            }
            messages = list;
        } else {
            // Kotlin's empty list is immutable, whereas the branch above gives a mutable
            // ArrayList, so callers should not add to the result.
            messages = CollectionsKt.emptyList();
        }
    }

    @Override
    public String getDescription() {
        return FcmExecutors.readString(json, "description");
    }

    @Override
    public String getDetails() {
        return FcmExecutors.readString(json, "details");
    }

    @Override
    public int getFromConSection() {
        return FcmExecutors.getIntOrDefault(json, "fromConSect", -1);
    }

    @Override
    public Itinerary2 getExternalContent() {
        JsonObject externalContent = json.getAsJsonObject("externalContent");
        if (externalContent != null) {
            return new JsonContentWrapper(externalContent);
        }
        return null;
    }

    @Override
    public boolean getFromPrice() {
        return FcmExecutors.isFlagSet(json, "fromPrice");
    }

    @Override
    public Iterable<Offer> getTickets() {
        ArrayList<Offer> list = new ArrayList<>();
        // Expects a "tickets" array to be present; a new list of TicketJson wrappers is built on
        // each call.
        JsonArray tickets = json.getAsJsonArray("tickets");
        for (JsonElement element : tickets) {
            Object companion = TicketJson.Companion;
            list.add(new TicketJson(element.getAsJsonObject()));
        }
        return list;
    }

    @Override
    public String getName() {
        return FcmExecutors.readString(json, "name");
    }

    @Override
    public Money getPrice() {
        JsonObject price = json.getAsJsonObject("price");
        if (price != null) {
            return new PriceJson(price);
        }
        return null;
    }

    @Override
    public int getToConSection() {
        return FcmExecutors.getIntOrDefault(json, "toConSect", -1);
    }

    @Override
    public Itinerary2 getInfoExternalContent() {
        JsonObject infoExternalContent = json.getAsJsonObject("infoExternalContent");
        if (infoExternalContent != null) {
            return new JsonContentWrapper(infoExternalContent);
        }
        return null;
    }

    @Override
    public Map<String, List<String>> getFilterProperties() {
        // A missing "filterProperties" key makes Gson return null, which is replaced by a new
        // empty map.
        Map<String, List<String>> map = gson.fromJson(json.get("filterProperties"), FILTER_PROPERTIES_TYPE);
        return map != null ? map : new HashMap<>();
    }

    @Override
    public List<Notice> getMessages() {
        return messages;
    }

    @Override
    public Notice getMessage(int index) {
        // Decodes from the JSON again instead of reading the cached list, so the index must be
        // below getMessageCount; with no "messages" key the count is 0 and no index is valid.
        return gson.fromJson(json.getAsJsonArray("messages").get(index), Notice.class);
    }

    @Override
    public int getMessageCount() {
        JsonArray messageArray = json.getAsJsonArray("messages");
        return messageArray != null ? messageArray.size() : 0;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
