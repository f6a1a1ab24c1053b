package app.search.support;

/**
 * Told when an input of a request form changed, so the form can search by itself when its
 * search trigger allows it.
 */
public interface SearchTriggerCallback {
    /** ANY: any input changed; LAST_LOCATION: a location was entered. */
    enum TriggerType {
        ANY, LAST_LOCATION
    }

    void onTrigger(TriggerType triggerType);
}
