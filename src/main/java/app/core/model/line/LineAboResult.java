package app.core.model.line;

import app.model2.LocalizedText;

/**
 * The answer of the line subscription service for one subscription id: the subscriptions found.
 */
public interface LineAboResult extends LocalizedText {

    /** How many subscriptions were found. */
    default int getCount() {
        return size();
    }
}
