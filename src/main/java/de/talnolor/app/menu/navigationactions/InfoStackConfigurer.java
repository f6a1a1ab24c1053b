/*
 * One-argument Kotlin function that InfoStack passes to configureStack. When invoked with the
 * stack's ListBuilder, it sets a WebViewSupplier built from this configurer as the screen,
 * registers the shared StackEmptySupplier, and returns Unit.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import app.menu.actions.StackEmptySupplier;
import app.menu.actions.WebViewSupplier;
import app.core.base.stack.ListBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class InfoStackConfigurer extends Lambda<Unit> implements Function1<ListBuilder, Unit> {
    public final FragmentActivity activity;

    public InfoStackConfigurer(FragmentActivity activity) {
        // The 1 passed to Lambda is the function's arity, matching Function1.
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(ListBuilder listBuilder) {
        listBuilder.setScreen(new WebViewSupplier(InfoStackConfigurer.this));
        listBuilder.register(StackEmptySupplier.instance);
        return Unit.INSTANCE;
    }
}
