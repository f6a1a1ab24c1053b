/*
 * Stack-building step that puts a DetailsViewFactory for one location screen into a ListBuilder's
 * details slot. The screen becomes a ShowView when the builder calls that factory.
 */
package app.base;

import app.core.base.stack.ListBuilder;

import de.talnolor.location.LocationScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShowDetailsAction implements Function1 {
    public final LocationScreen screen;

    @Override
    public final Object invoke(Object obj) {
        LocationScreen locationScreen = this.screen;
        ListBuilder listBuilder = (ListBuilder) obj;
        int flags = BaseNavigationActivity.NO_FLAGS;
        listBuilder.setDetailsScreen(new DetailsViewFactory(locationScreen));
        return Unit.INSTANCE;
    }

    public ShowDetailsAction(LocationScreen locationScreen) {
        this.screen = locationScreen;
    }
}
