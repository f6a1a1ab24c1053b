/*
 * Holds a push channel in public mutable fields and serves them through the PushChannel getters
 * and setters, so server data can be filled in directly and read through the interface. Several
 * accessors share one field: getSubscriptionTypes and getScopes return the same list, and
 * setRegistrationId overwrites address.
 */
package app.model2;

import app.core.model.SubscriptionInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A push channel held in plain fields (as the server returns it).
 */
public class ChannelRecord implements PushChannel {

    public String id;
    public String name;
    public String address;
    /**
     * A new record counts as active until the field is set otherwise.
     */
    public boolean active = true;
    public ChannelType type;
    public List<SubscriptionType> subscriptionTypes = new ArrayList<>();
    public String language;
    public List<ChannelOption> options = new ArrayList<>();
    public List<PushChannelAttribute> attributes = new ArrayList<>();
    /**
     * Insertion-ordered, so the extras keep the order in which they were put.
     */
    public Map<String, String> extra = new LinkedHashMap<>();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public ChannelType getType() {
        return type;
    }

    @Override
    public List<SubscriptionType> getSubscriptionTypes() {
        return subscriptionTypes;
    }

    @Override
    public List<SubscriptionType> getScopes() {
        // Returns the same list object as getSubscriptionTypes, so a change made through either
        // shows in both.
        return subscriptionTypes;
    }

    @Override
    public void setFeatureTypes(List<SubscriptionInfo.Feature> features) {
        List<SubscriptionType> types = new ArrayList<>();
        // Each feature is mapped by its constant name. A name with no matching SubscriptionType
        // throws IllegalArgumentException, and the old list stays, because the field is replaced
        // only after the loop.
        for (SubscriptionInfo.Feature feature : features) {
            types.add(SubscriptionType.valueOf(feature.name()));
        }
        subscriptionTypes = types;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public List<ChannelOption> getOptions() {
        return options;
    }

    @Override
    public List<PushChannelAttribute> getAttributes() {
        return attributes;
    }

    @Override
    public void setAttributes(List<PushChannelAttribute> attributes) {
        this.attributes = attributes;
    }

    @Override
    public void setRegistrationId(String registrationId) {
        // The registration id is stored as the channel's address, so getAddress returns it
        // afterwards.
        this.address = registrationId;
    }

    @Override
    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public void setExtra(Map<String, String> extra) {
        // A null map is replaced by an empty ordered map, so this setter never leaves extra null.
        this.extra = extra != null ? extra : new LinkedHashMap<>();
    }

    public String description;
    public String details;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDetails() {
        return details;
    }
}
