/*
 * Opens a single-choice dialog for a filter that is shown as a single value. The dialog is titled
 * with the filter's label and preselects the current value. One SelectionClickListener serves the
 * list, OK and Cancel, so a tapped item takes effect only when OK is pressed.
 */
package app.tariff.dialog;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.tariff.filters.config.TariffFilter;

import app.ui.util.AppUiKt;


public class TariffFilterClickListener implements View.OnClickListener {

    public final TariffFilterDialog owner;
    public final TextView valueView;
    public final CharSequence[] options;
    public final TariffFilter filter;

    public TariffFilterClickListener(final TariffFilterDialog owner, final TariffFilter filter, final TextView valueView, final CharSequence[] options) {
        this.owner = owner;
        this.filter = filter;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        // An index of -1, meaning there is no valid selection, leaves no item checked.
        int selectedIndex = owner.filterSelection.getSelectedIndex(filter);
        TariffFilterDialog.SelectionClickListener callback =
                owner.new SelectionClickListener(filter, valueView, options);

        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(AppUiKt.getTariffFilterLabel(v.getContext(), filter));
        builder.setSingleChoiceItems(options, selectedIndex, callback)
            .setPositiveButton(R.string.haf_ok, callback)
            .setNegativeButton(de.talnolor.common.R.string.haf_cancel, callback)
            .show();

    }
}
