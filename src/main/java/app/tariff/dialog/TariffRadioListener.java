/*
 * Reports a switch change to the dialog's callback as an option index, found by looking up the
 * checked ID in the fixed radio ID list.
 */
package app.tariff.dialog;

import android.widget.RadioGroup;

import de.talnolor.tariff.filters.config.TariffFilter;

public class TariffRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final TariffFilterDialog dialog;

    public final TariffFilter filter;


    public TariffRadioListener(final TariffFilterDialog dialog, final TariffFilter filter) {
        this.dialog = dialog;
        this.filter = filter;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Stays -1 when the ID is not in the list, as with the -1 a RadioGroup reports on
        // clearCheck, and is passed on unchanged.
        int index = -1;

        for (int i = 0; i < TariffFilterDialog.radioIds.length; ++i) {
            if (TariffFilterDialog.radioIds[i] == checkedId) {
                index = i;
                break;
            }
        }

        dialog.callback.onFilterChanged(filter, index);
    }
}
