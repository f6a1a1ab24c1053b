/*
 * Maps the request state to the text describing the selected options, or to null for a null state.
 * An OptionDescriptionProvider built from the held context and the state supplies the options.
 * OptionDescriptionView.getDescription renders them with the context's resources, and toString
 * turns the result into a plain String.
 */
package app.wellalin.request;

import androidx.arch.core.util.Function;
import de.talnolor.ui.view.OptionDescriptionView;

import app.common.OptionDescriptionProvider;
import app.search.support.board.WellaLinContext;

import java.util.Objects;

public final class OptionDescriptionFunction implements Function {
    public final ContextHolder fragment;

    @Override // Function
    public final Object apply(Object obj) {
        ContextHolder contextHolder = this.fragment;
        WellaLinContext wellaLinContext = (WellaLinContext) obj;
        Objects.requireNonNull(contextHolder);
        return wellaLinContext == null ? null : OptionDescriptionView.getDescription(new OptionDescriptionProvider(contextHolder.context, wellaLinContext), contextHolder.context.getResources()).toString();
    }

    public OptionDescriptionFunction(ContextHolder contextHolder) {
        this.fragment = contextHolder;
    }
}
