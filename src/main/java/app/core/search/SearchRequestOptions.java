package app.core.search;

import app.locationsearch.LocationSearchConfiguration;

/**
 * The setup of a location search as the request forms fill it in.
 */
public class SearchRequestOptions extends LocationSearchConfiguration {
}
