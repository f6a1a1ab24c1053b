/*
 * Turns each emitted Vector into the result of AppUiKt.singletonList, for use as a LiveData
 * mapping step; INSTANCE is one shared instance.
 */
package f.a.i.mapoverlay;

import androidx.arch.core.util.Function;

import app.ui.util.AppUiKt;

import java.util.Vector;

public final class ItemsToListMapper<I, O> implements Function {
    public static final ItemsToListMapper INSTANCE = new ItemsToListMapper<>();

    @Override
    public Object apply(final Object it) {
        return AppUiKt.singletonList((Vector) it);
    }
}
