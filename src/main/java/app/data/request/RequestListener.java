package app.data.request;

import app.search.support.ResponseListener;

/**
 * Told how a generic HCI request ended.
 */
public interface RequestListener extends ResponseListener {
}
