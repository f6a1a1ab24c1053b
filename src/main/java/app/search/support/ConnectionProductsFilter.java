package app.search.support;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes.SearchMode;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The common part of a search request (connection or station board): its main location, the
 * products (a reversed binary string), the request options by key, relation search and search
 * mode. A request is stored as its identifier, a JSON text in which each location is its
 * getLocationAsString form.
 */
public abstract class ConnectionProductsFilter implements Serializable {
    public static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        /** Model objects a request may point to (a journey, a connection) are not part of it. */
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            Class<?> type = field.getDeclaredClass();
            return type.isInterface() && !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type);
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).setObjectToNumberStrategy(in -> {
        // Option values keep their int form (an int option stays an Integer, not 2.0).
        String number = in.nextString();
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException notInt) {
            try {
                return Long.parseLong(number);
            } catch (NumberFormatException notLong) {
                return Double.parseDouble(number);
            }
        }
    }).registerTypeAdapter(Location.class, new TypeAdapter<Location>() {
        @Override
        public void write(JsonWriter out, Location location) throws IOException {
            if (location == null) {
                out.nullValue();
            } else {
                out.value(location.getLocationAsString());
            }
        }

        @Override
        public Location read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return Location.createLocation(in.nextString());
        }
    }).create();

    public Location location;
    public String products;
    /** Whether the products were chosen by the user rather than taken from the defaults. */
    public boolean productsSelected;
    public boolean relationSearch;
    public SearchMode searchMode = SearchMode.ONLINE_PREFERRED;
    /** Arrival board restricted to trips coming from this location. */
    public Location feeder;
    /** Departure board restricted to trips going to this location. */
    public Location fetcher;
    public HashMap<String, Object> options = new HashMap<>();

    public ConnectionProductsFilter() {
    }

    public ConnectionProductsFilter(ConnectionProductsFilter other) {
        if (other != null) {
            location = other.location;
            products = other.products;
            productsSelected = other.productsSelected;
            relationSearch = other.relationSearch;
            searchMode = other.searchMode;
            feeder = other.feeder;
            fetcher = other.fetcher;
            options = new HashMap<>(other.options);
        }
    }

    public Object getValue(String key) {
        return options.get(key);
    }

    public void setValue(String key, Object value) {
        if (value == null) {
            options.remove(key);
        } else {
            options.put(key, value);
        }
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    /** The chosen product bits, "" for none chosen (the defaults). */
    public String getProducts() {
        return products != null ? products : "";
    }

    public void setProducts(String products, boolean selected) {
        this.products = products;
        this.productsSelected = selected;
    }

    public Location getFeeder() {
        return feeder;
    }

    public Location getFetcher() {
        return fetcher;
    }

    /** The request as text; deserialize reads it back. */
    public String getIdentifier() {
        return GSON.toJson(this);
    }

    public static <T> T deserialize(Class<T> type, String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return null;
        }
        try {
            return GSON.fromJson(identifier, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The stored request of the given type, or null when there is none or it is of another kind. */
    public static <T> T findByType(Class<T> type, String identifier) {
        T request = deserialize(type, identifier);
        if (request == null) {
            return null;
        }
        try {
            // A request of another kind carries fields that the given type does not have.
            JsonElement stored = JsonParser.parseString(identifier);
            JsonElement read = GSON.toJsonTree(request);
            if (!stored.isJsonObject() || !read.isJsonObject()
                    || !read.getAsJsonObject().keySet().containsAll(stored.getAsJsonObject().keySet())) {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return request;
    }
}
