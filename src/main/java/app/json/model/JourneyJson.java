/*
 * Adapts a route held as a JSON object to RouteSet, either by wrapping existing JSON or by
 * building it from every field of another RouteSet. Getters decode the stored keys with Gson on
 * each call, and stops are handed out as StopoverJson wrappers over elements of the "stops" array.
 * The JSON is the only state, so the copy constructor and the getters must agree on key names;
 * toJson exposes that same object for storage.
 */
package app.json.model;

import de.talnolor.messaging.FcmExecutors;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.model2.ItemList;
import app.model2.JourneyTime;
import app.model2.Notice;
import app.model2.OperatingDay;
import app.model2.RouteInfo;
import app.model2.RoutePath;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.rss.callback.Callback;

import app.net.ExecutorVisitor;

import java.lang.reflect.Type;

public class JourneyJson implements RouteSet {
    public static final Type STRING_LIST_TYPE = new TypeToken<ItemList<String>>() {
    }.getType();
    public static final Type OPERATING_DAYS_TYPE = new TypeToken<ItemList<OperatingDay>>() {
    }.getType();
    public final Gson gson = TalnolorSerializer.getGson();
    public final JsonObject json;

    public JourneyJson(JsonObject json) {
        this.json = json;
    }

    public JourneyJson(RouteSet other) {
        this.json = new JsonObject();
        this.json.add("depDate", this.gson.toJsonTree(other.getTime(), JourneyTime.class));
        JsonArray array = new JsonArray();
        for (int i = 0; i < other.getCount(); i++) {
            // Each stop is converted through StopoverJson's copy constructor, and only its JSON
            // object is kept, so the route holds a plain nested structure.
            array.add(new StopoverJson(other.getStop(i)).json);
        }
        this.json.add("stops", array);
        this.json.add("attr", this.gson.toJsonTree(other.getAttributes(), new TypeToken<ItemList<RouteInfo>>() {
        }.getType()));
        this.json.add("opDays", this.gson.toJsonTree(other.getItems(), OPERATING_DAYS_TYPE));
        // Keys here do not follow the getter names: getRefs goes to "names", getNames to "numbers"
        // and getCodes to "dirs". The matching getters read those same keys back, so a round trip
        // keeps each list in place.
        this.json.add("names", this.gson.toJsonTree(other.getRefs(), STRING_LIST_TYPE));
        this.json.add("numbers", this.gson.toJsonTree(other.getNames(), STRING_LIST_TYPE));
        this.json.add("dirs", this.gson.toJsonTree(other.getCodes(), STRING_LIST_TYPE));
        JsonArray array2 = new JsonArray();
        // The empty array is attached before it is filled; JsonObject keeps the reference, so the
        // loop's additions end up in the stored JSON.
        this.json.add("msg", array2);
        for (int i2 = 0; i2 < other.getMessageCount(); i2++) {
            array2.add(this.gson.toJsonTree(other.getMessage(i2), Notice.class));
        }
    }

    @Override
    public JourneyTime getTime() {
        return this.gson.fromJson(this.json.get("depDate"), JourneyTime.class);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getIndex() {
        // The copy constructor writes neither "prog" nor "prevStop", so for a copied route
        // getIndex and getLength get the -1 passed here.
        return FcmExecutors.getIntOrDefault(this.json, "prog", -1);
    }

    @Override
    public int getLength() {
        return FcmExecutors.getIntOrDefault(this.json, "prevStop", -1);
    }

    @Override
    public RoutePath getPath() {
        return null;
    }

    @Override
    public void setPath(RoutePath info) {
    }

    @Override
    public int getCount() {
        // Requires the "stops" array, which the copy constructor always writes; wrapped JSON
        // without it cannot be counted.
        return this.json.getAsJsonArray("stops").size();
    }

    @Override
    public Stop2 getStop(int row) {
        return new StopoverJson(this.json.getAsJsonArray("stops").get(row).getAsJsonObject());
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        return this.gson.fromJson(this.json.get("attr"), new TypeToken<ItemList<RouteInfo>>() {
        }.getType());
    }

    @Override
    public ItemList<OperatingDay> getItems() {
        return this.gson.fromJson(this.json.get("opDays"), OPERATING_DAYS_TYPE);
    }

    @Override
    public ItemList<String> getRefs() {
        return this.gson.fromJson(this.json.get("names"), STRING_LIST_TYPE);
    }

    @Override
    public ItemList<String> getNames() {
        return this.gson.fromJson(this.json.get("numbers"), STRING_LIST_TYPE);
    }

    @Override
    public ItemList<String> getCodes() {
        return this.gson.fromJson(this.json.get("dirs"), STRING_LIST_TYPE);
    }

    @Override
    public int getMessageCount() {
        return this.json.getAsJsonArray("msg").size();
    }

    @Override
    public Notice getMessage(int row) {
        return this.gson.fromJson(this.json.getAsJsonArray("msg").get(row), Notice.class);
    }

    @Override
    public void loadDetails(ExecutorVisitor text, Callback range) {
    }

    public JsonObject toJson() {
        // Returns the live object rather than a copy, so changes to it change what every getter of
        // this instance reports.
        return json;
    }
}
