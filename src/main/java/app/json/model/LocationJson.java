/*
 * Presents a location JSON object as a Descriptor, reading identifier, region, name and type from
 * their same-named keys each time a getter is called, with 0 given as the type's default.
 */
package app.json.model;

import de.talnolor.messaging.FcmExecutors;
import com.google.gson.JsonObject;

import app.model2.Descriptor;

public final class LocationJson implements Descriptor {
    public final JsonObject json;

    public LocationJson(JsonObject json) {
        this.json = json;
    }

    @Override
    public String getIdentifier() {
        return FcmExecutors.readString(this.json, "identifier");
    }

    @Override
    public String getRegion() {
        return FcmExecutors.readString(this.json, "region");
    }

    @Override
    public String getName() {
        return FcmExecutors.readString(this.json, "name");
    }

    @Override
    public int getType() {
        return FcmExecutors.getIntOrDefault(this.json, "type", 0);
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
