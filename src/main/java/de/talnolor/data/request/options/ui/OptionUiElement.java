package de.talnolor.data.request.options.ui;

import app.search.support.ConnectionProductsFilter;

/**
 * One row of the options form: its title and the option it edits (an EnumerableRequestOption or
 * an IntRequestOption), under the option's key.
 */
public class OptionUiElement {
    public final String key;
    public final CharSequence title;
    public final Object option;

    public OptionUiElement(String key, CharSequence title, Object option) {
        this.key = key;
        this.title = title;
        this.option = option;
    }

    /** Shown while the params hold a value for the option. */
    public boolean isVisible(ConnectionProductsFilter params) {
        return params.getValue(key) != null;
    }
}
