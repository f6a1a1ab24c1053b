/*
 * Shows or hides an option group's view whenever the request params change, asking the group
 * whether it is visible for the new params.
 */
package app.ui.connection;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import de.talnolor.data.request.options.ui.OptionUiGroup;

import app.search.support.ConnectionProductsFilter;
import app.core.util.ViewUtils;

public final class OptionGroupVisibilityObserver implements Observer {
    public final ViewGroup groupView;
    public final OptionUiGroup group;

    public OptionGroupVisibilityObserver(ViewGroup viewGroup, OptionUiGroup optionUiGroup) {
        this.groupView = viewGroup;
        this.group = optionUiGroup;
    }

    @Override
    public final void onChanged(Object obj) {
        ViewGroup viewGroup = this.groupView;
        OptionUiGroup optionUiGroup = this.group;
        ConnectionProductsFilter connectionProductsFilter = (ConnectionProductsFilter) obj;
        // Null params leave the view as it was until a real value arrives.
        if (connectionProductsFilter != null) {
            ViewUtils.setVisible(viewGroup, optionUiGroup.isVisible(connectionProductsFilter));
        }
    }
}
