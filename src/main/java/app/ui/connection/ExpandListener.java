/*
 * Mirrors an expand view's state onto one section holder's product line, so the line shows as
 * expanded or collapsed with its row.
 */
package app.ui.connection;

import de.talnolor.ui.view.ExpandView;

/** Shows a section's product line expanded or collapsed as its row is. */
public class ExpandListener implements ExpandView.OnExpandListener {
    public final LineSectionHolder provider;

    public ExpandListener(LineSectionHolder provider) {
        this.provider = provider;
    }

    @Override
    public void onExpandChanged(ExpandView view, boolean expanded) {
        provider.productLine.setExpanded(expanded);
    }

    /**
     * Equality is by identity of the wrapped holder, matching hashCode below, so two listeners for
     * one holder compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ExpandListener && ((ExpandListener) o).provider == provider;
    }

    @Override
    public int hashCode() {
        return provider.hashCode();
    }
}
