package app.search.support.task;

import app.data.request.generic.RequestParameters;

/**
 * Request for the server's list of products (lines) that can be subscribed to; the answer fills
 * the value cache with their names.
 */
public class ProductListRequest implements RequestParameters {
    /** Only products whose subscription is enabled. */
    public boolean enabled;
}
