/*
 * Observer that ignores the emitted value and runs the stored action on every change, so a
 * LiveData of any type can trigger the same callback.
 */
package f.a.i.mapoverlay;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function0;

public final class ViewportObserver<T> implements Observer<T> {
    public final Function0<?> action;

    public ViewportObserver(final Function0<?> action) {

        this.action = action;
    }

    @Override
    public void onChanged(final T o) {
        action.invoke();
    }

}
