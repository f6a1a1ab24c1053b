/*
 * Stack-building step that installs a ScreenPickerFactory as a ListBuilder's main screen. The
 * activity's map screen is then created when the builder calls that factory.
 */
package app.base;

import app.core.base.stack.ListBuilder;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScreenPickerAction implements Function1 {
    public final BaseNavigationActivity activity;

    @Override
    public final Object invoke(Object obj) {
        BaseNavigationActivity baseNavigationActivity = this.activity;
        ListBuilder listBuilder = (ListBuilder) obj;
        int flags = BaseNavigationActivity.NO_FLAGS;
        // A null activity fails here, before the builder is touched.
        Objects.requireNonNull(baseNavigationActivity);
        listBuilder.setMainScreen(new ScreenPickerFactory(baseNavigationActivity));
        return Unit.INSTANCE;
    }

    public ScreenPickerAction(BaseNavigationActivity baseNavigationActivity) {
        this.activity = baseNavigationActivity;
    }
}
