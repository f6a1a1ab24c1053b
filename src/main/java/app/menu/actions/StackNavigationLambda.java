/*
 * A one-argument Kotlin function that fills a ListBuilder: it always adds a primary supplier
 * showing the host screen, and adds a hiding secondary supplier only when the navigation action
 * reports itself wide.
 */
package app.menu.actions;

import de.talnolor.app.menu.navigationactions.StackNavigationAction;

import app.core.base.stack.ListBuilder;
import app.core.screen.BaseScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StackNavigationLambda extends Lambda implements Function1 {
    public final StackNavigationAction action;
    public final BaseScreen host;

    public StackNavigationLambda(StackNavigationAction stackNavigationAction, BaseScreen baseScreen) {
        super(1);
        this.action = stackNavigationAction;
        this.host = baseScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object receiver) {
        // The receiver must be a ListBuilder; any other type fails this cast with
        // ClassCastException.
        ListBuilder listBuilder = (ListBuilder) receiver;
        listBuilder.primary(new StackViewSupplier(this));
        // For a narrow action, no secondary entry is added at all.
        if (this.action.isWide()) {
            listBuilder.secondary(StackEmptySupplier.instance);
        }
        return Unit.INSTANCE;
    }
}
