/*
 * Represents one stop of a route as a JSON object implementing Stop2, either by wrapping stored
 * JSON or by building it from every field of another Stop2. Short-named getters read their own key
 * on each call, decoding objects with Gson. The long-named Stop2 methods further down are derived
 * from those getters, not from separate keys. Platforms go through readPlatform, which accepts two
 * stored shapes, and the departure-only and arrival-only checks depend on whether the time keys
 * exist at all.
 */
package app.json.model;

import de.talnolor.messaging.FcmExecutors;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.model2.ItemList;
import app.model2.Notice;
import app.model2.RouteInfo;
import app.model2.Stop2;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

import java.lang.reflect.Type;

public class StopoverJson implements Stop2 {
    /**
     * Shared by the copy constructor and getAttributes, so the attribute list is written and read
     * with the same generic type.
     */
    public static final Type ATTRIBUTES_TYPE = new TypeToken<ItemList<RouteInfo>>() {
    }.getType();
    public final Gson gson = TalnolorSerializer.getGson();
    public final JsonObject json;

    public StopoverJson(JsonObject json) {
        this.json = json;
    }

    public StopoverJson(Stop2 other) {
        this.json = new JsonObject();
        this.json.add("loc", gson.toJsonTree(other.getLocation(), Location.class));
        FcmExecutors.assignTo(this.json, "depPl", gson.toJsonTree(other.getDepPlatform(), Platform.class));
        FcmExecutors.assignTo(this.json, "arrPl", gson.toJsonTree(other.getArrPlatform(), Platform.class));
        FcmExecutors.setBoolean(this.json, "depPlCh", other.isDepPlatformChanged());
        FcmExecutors.setBoolean(this.json, "arrPlCh", other.isArrPlatformChanged());
        // addProperty with an int always creates the key, so a copied stop has both "arrTime" and
        // "depTime" and is never reported as departure-only or arrival-only.
        this.json.addProperty("arrTime", other.getArrTime());
        this.json.addProperty("depTime", other.getDepTime());
        this.json.addProperty("depTimezoneOffset", other.getDepTimezoneOffset());
        this.json.addProperty("arrTimezoneOffset", other.getArrTimezoneOffset());
        this.json.addProperty("arrRT", other.getArrRealTime());
        this.json.addProperty("depRT", other.getDepRealTime());
        FcmExecutors.setBoolean(this.json, "arrApprDel", other.isArrDelayApproved());
        FcmExecutors.setBoolean(this.json, "depApprDel", other.isDepDelayApproved());
        this.json.add("attr", gson.toJsonTree(other.getAttributes(), ATTRIBUTES_TYPE));
        FcmExecutors.setBoolean(this.json, "depCancel", other.isDepCancelled());
        FcmExecutors.setBoolean(this.json, "arrCancel", other.isArrCancelled());
        FcmExecutors.setBoolean(this.json, "addStop", other.isAddStop());
        FcmExecutors.setBoolean(this.json, "arrHideTime", other.isArrHideTime());
        FcmExecutors.setBoolean(this.json, "depHideTime", other.isDepHideTime());
        JsonArray array = new JsonArray();
        // The array is attached first and filled afterwards; JsonObject holds the reference, so
        // the messages land in the stored JSON.
        this.json.add("msg", array);
        for (int i = 0; i < other.getMessageCount(); i++) {
            array.add(gson.toJsonTree(other.getMessage(i), Notice.class));
        }
    }

    @Override
    public Location getLocation() {
        return gson.fromJson(this.json.get("loc"), Location.class);
    }

    @Override
    public Platform getDepPlatform() {
        return readPlatform("depPl");
    }

    @Override
    public boolean isDepPlatformChanged() {
        return FcmExecutors.isFlagSet(this.json, "depPlCh");
    }

    @Override
    public Platform getArrPlatform() {
        return readPlatform("arrPl");
    }

    @Override
    public boolean isArrPlatformChanged() {
        return FcmExecutors.isFlagSet(this.json, "arrPlCh");
    }

    // A platform is stored either as a serialized object or as a plain string.
    public final Platform readPlatform(String key) {
        JsonElement element = this.json.get(key);
        if (element != null && !(element instanceof JsonNull)) {
            // An object form is decoded as a Platform and kept only if its text is non-null; any
            // other non-null element is read as a string and wrapped.
            if (element instanceof JsonObject) {
                JsonElement platformJson = this.json.get(key);
                Platform parsed = platformJson != null && !(platformJson instanceof JsonNull)
                        ? gson.fromJson(platformJson, Platform.class)
                        : null;
                return parsed != null && parsed.getText() != null ? parsed : null;
            }
            return new Platform(element.getAsString());
        }
        return null;
    }

    @Override
    public int getArrTime() {
        // getAsJsonPrimitive returns null for a missing key and the call then fails, so check
        // isDepartureOnly before reading the arrival time of wrapped JSON.
        return this.json.getAsJsonPrimitive("arrTime").getAsInt();
    }

    @Override
    public boolean isArrHideTime() {
        return FcmExecutors.isFlagSet(this.json, "arrHideTime");
    }

    @Override
    public int getDepTime() {
        // Same precondition as getArrTime: call this only when isArrivalOnly is false.
        return this.json.getAsJsonPrimitive("depTime").getAsInt();
    }

    @Override
    public boolean isDepHideTime() {
        return FcmExecutors.isFlagSet(this.json, "depHideTime");
    }

    @Override
    public int getDepTimezoneOffset() {
        return FcmExecutors.getIntOrDefault(this.json, "depTimezoneOffset", 0);
    }

    @Override
    public int getArrTimezoneOffset() {
        return FcmExecutors.getIntOrDefault(this.json, "arrTimezoneOffset", 0);
    }

    @Override
    public int getDepDelay() {
        // No delay key is stored; both delay getters, and the long-named delay methods that
        // forward to them, report 0.
        return 0;
    }

    @Override
    public int getArrDelay() {
        return 0;
    }

    @Override
    public int getArrRealTime() {
        return FcmExecutors.getIntOrDefault(this.json, "arrRT", -1);
    }

    @Override
    public int getDepRealTime() {
        return FcmExecutors.getIntOrDefault(this.json, "depRT", -1);
    }

    @Override
    public boolean isArrDelayApproved() {
        return FcmExecutors.isFlagSet(this.json, "arrApprDel");
    }

    @Override
    public boolean isDepDelayApproved() {
        return FcmExecutors.isFlagSet(this.json, "depApprDel");
    }

    @Override
    public ItemList<RouteInfo> getAttributes() {
        return gson.fromJson(this.json.get("attr"), ATTRIBUTES_TYPE);
    }

    @Override
    public boolean isDepCancelled() {
        return FcmExecutors.isFlagSet(this.json, "depCancel");
    }

    @Override
    public boolean isArrCancelled() {
        return FcmExecutors.isFlagSet(this.json, "arrCancel");
    }

    @Override
    public boolean isAddStop() {
        return FcmExecutors.isFlagSet(this.json, "addStop");
    }

    @Override
    public int getMessageCount() {
        return this.json.getAsJsonArray("msg").size();
    }

    @Override
    public Notice getMessage(int i) {
        return gson.fromJson(this.json.getAsJsonArray("msg").get(i), Notice.class);
    }

    // Stop2 in its long names, read from the stored fields above.

    @Override
    public int getDepartureHourMinute() {
        return getDepTime();
    }

    @Override
    public int getArrivalHourMinute() {
        return getArrTime();
    }

    @Override
    public int getRealDepartureTime() {
        return getDepRealTime();
    }

    @Override
    public int getRealArrivalTime() {
        return getArrRealTime();
    }

    @Override
    public int getDepartureMinutes() {
        // Treats the hundreds as hours and the last two digits as minutes: 1435 gives 14 * 60 + 35
        // = 875, and 2510 gives 1510, so values past 2400 stay above a single day's minutes.
        return getDepTime() / 100 * 60 + getDepTime() % 100;
    }

    @Override
    public int getArrivalMinutes() {
        return getArrTime() / 100 * 60 + getArrTime() % 100;
    }

    @Override
    public int getDepartureDelay() {
        return getDepDelay();
    }

    @Override
    public int getArrivalDelay() {
        return getArrDelay();
    }

    @Override
    public boolean isDepartureOnly() {
        // Tests only whether the key is present, so a stored arrival time of any value, including
        // 0, makes this false.
        return !this.json.has("arrTime");
    }

    @Override
    public boolean isArrivalOnly() {
        return !this.json.has("depTime");
    }

    @Override
    public boolean isDepartureCancelled() {
        return isDepCancelled();
    }

    @Override
    public boolean isArrivalCancelled() {
        return isArrCancelled();
    }

    @Override
    public Platform getPlatform() {
        // Prefers the departure platform and falls back to the arrival one, so the result is null
        // only when neither is stored.
        return getDepPlatform() != null ? getDepPlatform() : getArrPlatform();
    }

    @Override
    public Platform getRealtimePlatform() {
        // Either change flag returns getPlatform. So when only the arrival platform changed but a
        // departure platform is stored, the departure platform is returned; with neither flag set
        // the result is null.
        return isDepPlatformChanged() || isArrPlatformChanged() ? getPlatform() : null;
    }

    @Override
    public boolean isPlatformChanged() {
        return isDepPlatformChanged() || isArrPlatformChanged();
    }

    @Override
    public boolean isRequestStop() {
        return false;
    }

    @Override
    public boolean isReadOnly() {
        // Every stop built here reports read-only, whether it wraps stored JSON or was copied.
        return true;
    }

    @Override
    public int getStopIndex() {
        // The stored form keeps no index.
        return -1;
    }

    @Override
    public int getTrackIndex() {
        return -1;
    }

    @Override
    public boolean isAdditional() {
        return isAddStop();
    }

    @Override
    public boolean isHidden() {
        // Only a stop whose departure and arrival times are both hidden counts as hidden.
        return isDepHideTime() && isArrHideTime();
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
