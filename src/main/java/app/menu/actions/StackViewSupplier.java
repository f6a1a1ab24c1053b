/*
 * A Kotlin no-argument function that reads the host screen through its StackNavigationLambda
 * whenever invoke runs, and wraps it in a ShowView state.
 */
package app.menu.actions;

import app.base.ScreenStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StackViewSupplier extends Lambda implements Function0 {
    public final StackNavigationLambda stackAction;

    public StackViewSupplier(StackNavigationLambda stackNavigationLambda) {
        super(0);
        this.stackAction = stackNavigationLambda;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        // The host is read through the lambda at call time rather than being copied here.
        return new ScreenStack.ScreenState.ShowView(this.stackAction.host);
    }
}
