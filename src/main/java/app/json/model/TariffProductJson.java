/*
 * Presents a tariff product JSON object as TariffProductData. Scalar fields are read from
 * same-named keys on each call. The three locations are wrapped in LocationJson when their object
 * is present and returned as null otherwise. The zone list, validity start and required library
 * are converted from their raw JSON values.
 */
package app.json.model;

import de.talnolor.messaging.FcmExecutors;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.model2.Descriptor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TariffProductData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TariffProductJson implements TariffProductData {
    public final JsonObject json;

    public TariffProductJson(JsonObject json) {
        this.json = json;
    }

    @Override
    public String getComfortLevelIdentifier() {
        return FcmExecutors.readString(this.json, "comfortLevelIdentifier");
    }

    @Override
    public String getCurrency() {
        return FcmExecutors.readString(this.json, "currency");
    }

    @Override
    public String getCustomerTypeIdentifier() {
        return FcmExecutors.readString(this.json, "customerTypeIdentifier");
    }

    @Override
    public Descriptor getDestinationLocation() {
        // getAsJsonObject yields null for an absent key, so missing start, via and destination
        // locations all come back as null rather than as empty wrappers.
        JsonObject destination = this.json.getAsJsonObject("destinationLocation");
        if (destination != null) {
            return new LocationJson(destination);
        }
        return null;
    }

    @Override
    public String getPath() {
        return FcmExecutors.readString(this.json, "path");
    }

    @Override
    public int getPrice() {
        // Price and quantity have 0 as their default, so a free product and one without a stored
        // price read alike.
        return FcmExecutors.getIntOrDefault(this.json, "price", 0);
    }

    @Override
    public String getProductIdentifier() {
        return FcmExecutors.readString(this.json, "productIdentifier");
    }

    @Override
    public String getProductOwnerIdentifier() {
        return FcmExecutors.readString(this.json, "productOwnerIdentifier");
    }

    @Override
    public int getQuantity() {
        return FcmExecutors.getIntOrDefault(this.json, "quantity", 0);
    }

    @Override
    public String getReconstructionKey() {
        return FcmExecutors.readString(this.json, "reconstructionKey");
    }

    @Override
    public Descriptor getStartLocation() {
        JsonObject start = this.json.getAsJsonObject("startLocation");
        if (start != null) {
            return new LocationJson(start);
        }
        return null;
    }

    @Override
    public String getTariffLevelIdentifier() {
        return FcmExecutors.readString(this.json, "tariffLevelIdentifier");
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        ArrayList<String> list = new ArrayList<>();
        // Requires "tariffZoneIdentifiers" to hold an array whose elements are each readable as a
        // string; a new list is built on each call.
        JsonArray zones = this.json.get("tariffZoneIdentifiers").getAsJsonArray();
        for (JsonElement zone : zones) {
            list.add(zone.getAsString());
        }
        return list;
    }

    @Override
    public Date getValidityBegin() {
        long validityBegin = this.json.get("validityBegin").getAsLong();
        // java.util.Date takes the long as milliseconds since the Unix epoch, so the stored number
        // must be in milliseconds, not seconds; 1000 gives one second past the epoch.
        return new Date(validityBegin);
    }

    @Override
    public Descriptor getViaLocation() {
        JsonObject via = this.json.getAsJsonObject("viaLocation");
        if (via != null) {
            return new LocationJson(via);
        }
        return null;
    }

    @Override
    public boolean isFlatFare() {
        return FcmExecutors.isFlagSet(this.json, "flatFare");
    }

    @Override
    public TalnolorDataTypes.TicketingLibraryType requiredLibrary() {
        String library = this.json.get("requiredLibrary").getAsString();
        // Enum.valueOf matches the constant name exactly, case included, and throws
        // IllegalArgumentException for any other string; a missing key already fails at the get
        // call.
        return TalnolorDataTypes.TicketingLibraryType.valueOf(library);
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
