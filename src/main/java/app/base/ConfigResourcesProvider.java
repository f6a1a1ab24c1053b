/*
 * Zero-argument function that builds the resources for a LocaleContextWrapper: it creates a
 * configuration context from the wrapper's base context and stored configuration, then returns
 * that context's resources.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class ConfigResourcesProvider extends Lambda implements
        Function0 {
    public final LocaleContextWrapper
            wrapper;

    public ConfigResourcesProvider(LocaleContextWrapper localeContextWrapper) {
        super(0);
        this.wrapper = localeContextWrapper;
    }

    @Override
    public final Object invoke() {
        LocaleContextWrapper localeContextWrapper = this.wrapper;
        // The wrapper keeps this function in its Lazy, so this runs when that Lazy computes its
        // value.
        Context context =
                localeContextWrapper.baseContext
                        .createConfigurationContext(localeContextWrapper.config);
        Intrinsics.checkNotNullExpressionValue(context, "context.createConfigurationContext(config)");
        return context.getResources();
    }
}
