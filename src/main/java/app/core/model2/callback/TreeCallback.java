package app.core.model2.callback;

import app.rss.callback.Callback;

/**
 * Told when the tree of a journey (its parts and sub-journeys) has been loaded, or failed to.
 */
public interface TreeCallback extends Callback {
}
