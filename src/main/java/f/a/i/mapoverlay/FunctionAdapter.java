package f.a.i.mapoverlay;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

/** A Kotlin function handed on where an androidx Function is taken (the mobility layers' callbacks). */
public final class FunctionAdapter<I, O> implements Function<I, O> {
    private final Function1<I, O> function;

    public FunctionAdapter(Function1<I, O> function) {
        this.function = function;
    }

    @Override
    public O apply(I input) {
        return function.invoke(input);
    }
}
