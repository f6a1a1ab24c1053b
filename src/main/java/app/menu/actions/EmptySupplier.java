/*
 * A stateless Kotlin no-argument function whose invoke always returns the shared HideState
 * instance, so a single static instance can serve every caller.
 */
package app.menu.actions;

import app.base.ScreenStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptySupplier extends Lambda implements Function0 {
    public static final EmptySupplier instance = new EmptySupplier();

    public EmptySupplier() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        return ScreenStack.ScreenState.HideState.INSTANCE;
    }
}
