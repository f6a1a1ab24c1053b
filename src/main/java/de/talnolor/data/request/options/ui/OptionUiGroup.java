package de.talnolor.data.request.options.ui;

import java.util.ArrayList;
import java.util.List;

import app.search.support.ConnectionProductsFilter;

/** A titled group of option rows; the form shows it while any of its rows applies to the params. */
public class OptionUiGroup {
    public final CharSequence title;
    public final List<OptionUiElement> elements = new ArrayList<>();

    public OptionUiGroup(CharSequence title) {
        this.title = title;
    }

    public boolean isVisible(ConnectionProductsFilter params) {
        for (OptionUiElement element : elements) {
            if (element.isVisible(params)) {
                return true;
            }
        }
        return false;
    }
}
