/*
 * Passes the context and products filter unchanged to OptionDescriptionRequest and adds no
 * behaviour of its own.
 */
package app.common;

import android.content.Context;

import app.core.util.OptionDescriptionRequest;
import app.search.support.ConnectionProductsFilter;

/**
 * The option description of a board request.
 */
public class OptionDescriptionProvider extends OptionDescriptionRequest {

    public OptionDescriptionProvider(Context context, ConnectionProductsFilter params) {
        super(context, params);
    }
}
