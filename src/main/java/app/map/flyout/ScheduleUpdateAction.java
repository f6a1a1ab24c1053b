/*
 * Kotlin function reference that calls updateAndScheduleNext on the Flyout given at construction.
 */
package app.map.flyout;

import de.talnolor.maps.flyout.Flyout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ScheduleUpdateAction extends FunctionReferenceImpl implements Function0 {
    public ScheduleUpdateAction(Flyout flyout) {
        super(0, flyout, Flyout.class, "updateAndScheduleNext", "updateAndScheduleNext()V", 0);
    }

    @Override
    public Object invoke() {
        // Calls the update on the stored receiver and returns Unit, as a no-argument Kotlin
        // function must.
        Flyout.access$updateAndScheduleNext((Flyout) this.receiver);
        return Unit.INSTANCE;
    }
}
