/*
 * Builds a LocationGroup from JSON, either as an id reference into a shared map or by parsing
 * every field. For a reference that has a non-empty layer list, the cached group's layers are
 * written back to a JSON tree. That tree is then deserialized again through the caller's context,
 * so any LocationLayer adapter registered on the outer Gson runs on each layer. The rebuilt list
 * replaces the one on the shared group.
 */
package app.map.deserializer;

import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.net.hci.CollectionSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LocationGroupDeserializer implements JsonDeserializer
{

    public Map<String, LocationGroup> locationGroups;
    public Gson gson;
    /**
     * ArrayList<LocationLayer> as a reflective Type, because a class literal cannot carry the
     * element type.
     */
    public Type listType = new TypeToken<ArrayList<LocationLayer>>(){}.getType();

    public LocationGroupDeserializer(Map<String, LocationGroup> locationGroups)
    {
        this.locationGroups = locationGroups;

        GsonBuilder typeBuilder = new GsonBuilder();
        // CollectionSerializer is registered for Collection on this private Gson, and it then
        // applies to both toJsonTree and fromJson below.
        typeBuilder.registerTypeAdapter(Collection.class, new CollectionSerializer());
        gson = typeBuilder.create();
    }

    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context)
    {
        LocationGroup locationGroup = null;
        if (json != null)
        {
            if (json.getAsJsonObject() != null)
            {
                JsonObject jsonObject = json.getAsJsonObject();
                if (jsonObject.entrySet().size() == 1 && jsonObject.has("id"))
                {
                    String id = jsonObject.get("id").getAsString();
                    locationGroup = locationGroups.get(id);
                    // The layer round-trip is skipped for a missing group, a null layer list or an
                    // empty layer list. In those cases the cached group is returned as it is.
                    if (locationGroup != null && locationGroup.getLocationLayer() != null && !locationGroup.getLocationLayer().isEmpty())
                    {
                        // Deserializing through the context, not this class's gson, lets the outer
                        // Gson's adapters, such as an id-resolving LocationLayer adapter, handle
                        // each element.
                        List<LocationLayer> layer = context.deserialize(gson.toJsonTree(locationGroup.getLocationLayer()), listType);
                        // This changes the group held in the shared map, so later lookups of the
                        // same id see the rebuilt list.
                        locationGroup.setLocationLayer(layer);
                    }
                } else
                {
                    locationGroup = gson.fromJson(json, LocationGroup.class);
                }
            }
        }
        return locationGroup;
    }

}
