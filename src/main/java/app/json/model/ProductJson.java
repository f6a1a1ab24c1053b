/*
 * Presents a product JSON object as a ConnectionGroup whose fares are FareJson wrappers over the
 * elements of its "fares" array. Nothing is cached: fares and messages are rebuilt from the JSON
 * on every call. Each FareJson decodes its own messages when it is constructed, so every getFares
 * call decodes those too.
 */
package app.json.model;

import de.talnolor.messaging.FcmExecutors;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.model2.ConnectionGroup;
import app.model2.Notice;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProductJson implements ConnectionGroup {

    public final JsonObject json;

    public Gson gson;

    public ProductJson(JsonObject json) {
        this.json = json;

        Gson gson = TalnolorSerializer.getGson();
        this.gson = gson;
    }

    @Override
    public String getDescription() {
        return FcmExecutors.readString(json, "description");
    }

    @Override
    public int getFromConSection() {
        return FcmExecutors.getIntOrDefault(json, "fromConSect", -1);
    }

    @Override
    public String getIconName() {
        return FcmExecutors.readString(json, "iconName");
    }

    @Override
    public Iterable getFares() {
        Iterable fares;
        JsonArray fareArray = json.getAsJsonArray("fares");
        if (fareArray != null) {
            // JsonArray is not a java.util.Collection, so the initial capacity is the fallback 10;
            // the list still grows to fit every fare.
            List<FareJson> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fareArray, 10));
            fares = list;
            for (JsonElement element : fareArray) {
                Object filterPropertiesType = FareJson.FILTER_PROPERTIES_TYPE;
                list.add(new FareJson(element.getAsJsonObject()));
            }
        } else {
            // An absent "fares" key gives Kotlin's immutable empty list, while the present case
            // returns a mutable ArrayList.
            fares = CollectionsKt.emptyList();
        }
        return fares;
    }

    @Override
    public int getToConSection() {
        return FcmExecutors.getIntOrDefault(json, "toConSect", -1);
    }

    @Override
    public List<Notice> getMessages() {
        List<Notice> messages;
        // Unlike FareJson, which decodes its messages once in the constructor, this decodes them
        // on each call and returns a new list.
        JsonArray messageArray = this.json.getAsJsonArray("messages");
        if (messageArray != null) {
            List<Notice> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageArray, 10));
            for (JsonElement element : messageArray) {
                list.add(TalnolorSerializer.getGson().fromJson(element, Notice.class));
            }
            messages = list;
        } else {
            messages = CollectionsKt.emptyList();
        }
        return messages;
    }

    @Override
    public String getName() {
        return FcmExecutors.readString(json, "name");
    }

    @Override
    public Notice getMessage(int index) {
        // The index must be below getMessageCount; with no "messages" key the count is 0.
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
