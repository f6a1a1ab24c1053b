/*
 * Maps the request state to whether the selected-options description is shown. It is true only
 * when the state is non-null, STATION_TABLE_HIDE_SELECTED_OPTIONS (default false) is not set, and
 * OptionDescriptionView reports visibility 0 for a provider built from the held context and the
 * state. Any failing check gives false.
 */
package app.wellalin.request;

import androidx.arch.core.util.Function;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.OptionDescriptionView;

import app.common.OptionDescriptionProvider;
import app.search.support.board.WellaLinContext;

import java.util.Objects;

public final class SelectedOptionsVisibleFunction implements Function {
    public final ContextHolder fragment;

    @Override // Function
    public final Object apply(Object obj) {
        ContextHolder contextHolder = this.fragment;
        WellaLinContext wellaLinContext = (WellaLinContext) obj;
        Objects.requireNonNull(contextHolder);
        return Boolean.valueOf(wellaLinContext != null && !MainConfig.instance.getBooleanSetting("STATION_TABLE_HIDE_SELECTED_OPTIONS", false) && OptionDescriptionView.getDescriptionVisibility(new OptionDescriptionProvider(contextHolder.context, wellaLinContext)) == 0);
    }

    public SelectedOptionsVisibleFunction(ContextHolder contextHolder) {
        this.fragment = contextHolder;
    }
}
