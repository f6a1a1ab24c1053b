/*
 * Context wrapper whose resources come from a configuration context built from a base context and
 * a fixed Configuration. Those resources are produced through a Lazy that holds a
 * ConfigResourcesProvider.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.ui.util.AppUiKt;

import kotlin.Lazy;


public final class LocaleContextWrapper extends
        ContextWrapper {
    public final Lazy resourcesLazy =
            AppUiKt.lazyDefault(new
                    ConfigResourcesProvider(this));
    public final Context baseContext;
    public final Configuration config;

    public LocaleContextWrapper(Context context, Configuration
            configuration, Context context2) {
        // The wrapped context (third argument) and the base context used for resources may differ.
        // LocaleContextFactory passes the same context for both.
        super(context2);
        this.baseContext = context;
        this.config = configuration;
    }

    @Override
    public Resources getResources() {
        Resources res = (Resources) this.resourcesLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(res, "res");
        return res;
    }
}
