package app.search.support;

/**
 * Told when an input of a search form changed, with what changed, so the form can search by
 * itself when its search trigger allows it.
 */
public interface SearchCallback {
    /** ANY: any input changed; LAST_LOCATION: the location was entered. */
    enum Source {
        ANY, LAST_LOCATION
    }

    void onInputChanged(Source input);
}
