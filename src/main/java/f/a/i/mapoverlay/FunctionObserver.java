package f.a.i.mapoverlay;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * This adapts a Kotlin Function1 to a LiveData Observer, so a function reference can observe
 * LiveData.
 */
public final class FunctionObserver implements Observer {

    /**
     * Reference to the function to be invoked on a change, wrapped into an
     * Observer to register it as such with the LiveData class.
     */
    public final Function1 function;

    /**
     * Public constructor.
     *
     * @param function Reference to invoke on changes
     */
    public FunctionObserver(Function1 function) {
        this.function = function;
    }


    @Override
    public void onChanged(Object o) {
        // Invoke the passed function on value change
        Object res = function.invoke(o);
        // The function must return a non-null value such as Unit; a null result fails here.
        Intrinsics.checkNotNullExpressionValue(res, "invoke(...)");
    }
}
