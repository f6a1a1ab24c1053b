/*
 * A stateless Kotlin no-argument function that always returns the shared HideState instance; the
 * secondary slot of a wide stack action uses it.
 */
package app.menu.actions;

import app.base.ScreenStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StackEmptySupplier extends Lambda implements Function0 {
    public static final StackEmptySupplier instance = new StackEmptySupplier();

    public StackEmptySupplier() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        return ScreenStack.ScreenState.HideState.INSTANCE;
    }
}
