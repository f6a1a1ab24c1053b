/*
 * Observer that discards the new value and runs its stored action on each change;
 * MobilityMapSource uses it for both zoom and viewport.
 */
package f.a.i.mapoverlay;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function0;

public final class ZoomLevelObserver<T> implements Observer<T> {
    public final Function0<?> action;

    public ZoomLevelObserver(final Function0<?> action) {

        this.action = action;
    }

    @Override
    public void onChanged(final T zoomLevel) {
        action.invoke();
    }
}
