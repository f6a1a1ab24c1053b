/*
 * Click handler for an option group's view that passes the group to the presenter's
 * groupClickListener; what selection does is decided entirely by that listener.
 */
package app.ui.connection;

import android.view.View;

import de.talnolor.data.request.options.ui.OptionUiGroup;

public final class OptionGroupClickListener implements View.OnClickListener {
    public final OptionPresenter optionPresenter;
    public final OptionUiGroup group;

    public OptionGroupClickListener(OptionPresenter optionPresenter, OptionUiGroup optionUiGroup) {
        this.optionPresenter = optionPresenter;
        this.group = optionUiGroup;
    }

    @Override
    public final void onClick(View view) {
        OptionPresenter optionPresenter = this.optionPresenter;
        OptionUiGroup optionUiGroup = this.group;
        // The presenter's listener must be set before any click, or this call throws
        // NullPointerException.
        optionPresenter.groupClickListener.onGroupSelected(optionUiGroup);
    }
}
