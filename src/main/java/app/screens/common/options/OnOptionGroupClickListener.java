package app.screens.common.options;

import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * Told which group of request options the user opened.
 */
public interface OnOptionGroupClickListener {
    void onGroupSelected(OptionUiGroup group);
}
