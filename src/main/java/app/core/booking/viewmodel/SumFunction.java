/*
 * Stateless shared instance. Both arguments are unboxed, so neither may be null, and overflow
 * wraps.
 */
package app.core.booking.viewmodel;

import kotlin.jvm.functions.Function2;

/** Adds two longs. */
public final class SumFunction implements Function2<Long, Long, Long> {
    public static final SumFunction INSTANCE = new SumFunction();

    @Override
    public Long invoke(Long a, Long b) {
        return a + b;
    }
}
