package app.core.model.combined;

import app.model2.Notice;

/**
 * Several messages shown as one (a message tag of style SUMMARY): the count of the messages it stands for.
 */
public interface CombinedMessage extends Notice {
    int getCount();
}
