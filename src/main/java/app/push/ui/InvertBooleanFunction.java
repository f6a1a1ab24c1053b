/*
 * Shared stateless Function that maps a Boolean to its negation, so true becomes false; a null
 * input fails on unboxing.
 */
package app.push.ui;

import androidx.arch.core.util.Function;

public final class InvertBooleanFunction implements Function {

    public static final InvertBooleanFunction instance = new InvertBooleanFunction();

    @Override
    public final Object apply(Object x) {
        Boolean value = (Boolean) x;
        return !value;
    }
}
