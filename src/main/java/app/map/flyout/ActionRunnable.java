/*
 * Wraps a Kotlin no-argument function as a Runnable, so running it invokes that function.
 */
package app.map.flyout;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {
    public final Function0 action;

    public ActionRunnable(Function0 function0) {
        this.action = function0;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
