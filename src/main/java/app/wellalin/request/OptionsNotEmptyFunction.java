/*
 * Maps the request state to whether any station-table options apply to it, giving FALSE for a null
 * state. The option definitions are loaded from a raw resource and built into a group against the
 * state, and the answer is TRUE exactly when that group has at least one item.
 */
package app.wellalin.request;

import androidx.arch.core.util.Function;
import android.content.Context;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;

import app.common.options.OptionGroupBuilder;
import app.common.options.OptionsDefinitionLoader;
import app.search.support.board.WellaLinContext;

public final class OptionsNotEmptyFunction implements Function {
    public final ContextHolder fragment;

    @Override // Function
    public final Object apply(Object obj) {
        ContextHolder contextHolder = this.fragment;
        WellaLinContext wellaLinContext = (WellaLinContext) obj;
        boolean notEmpty = false;
        if (wellaLinContext != null) {
            Context context = contextHolder.context;
            MainConfig.instance.shouldShowProductsDescription(wellaLinContext);
            // Loading and building happen again on every emitted value, so each state change costs
            // a resource load and a build.
            if (!OptionGroupBuilder.build(context, OptionsDefinitionLoader.load(context, R.raw.haf_gui_station_table_options), wellaLinContext, false).getItems().isEmpty()) {
                notEmpty = true;
            }
        }
        return Boolean.valueOf(notEmpty);
    }

    public OptionsNotEmptyFunction(ContextHolder contextHolder) {
        this.fragment = contextHolder;
    }
}
