/*
 * Builds a dialog with one control per configured tariff filter, in group order. A filter with
 * exactly two options becomes a pair of radio buttons handled by TariffRadioListener. Any other
 * filter becomes a text of its current value that opens a choice dialog through
 * TariffFilterClickListener, and SelectionClickListener applies that dialog's choice. The
 * selection only supplies each control's starting index. Changes go to the callback alone.
 */
package app.tariff.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import app.tariff.TariffBuilder;
import app.tariff.TariffFilterCallback;
import app.tariff.config.TariffFilterSelection;
import app.ui.util.AppUiKt;

import java.util.List;

public class TariffFilterDialog {


    /**
     * Fixed view IDs for the two radio buttons. A filter is shown as a switch only when its option
     * count equals this length. An option's index is its position in this array.
     */
    public static int[] radioIds = {R.id.radio_tariff_switch_1, R.id.radio_tariff_switch_2};

    public final List<TariffBuilder.FareSet> fareSets;
    public final TariffFilterConfig config;
    /**
     * Read-only source of each filter's current index, where -1 means there is no valid selection.
     */
    public final TariffFilterSelection filterSelection;
    public final TariffFilterCallback callback;

    public TariffFilterDialog(final List<TariffBuilder.FareSet> fareSets,
                              final TariffFilterConfig config,
                              final TariffFilterSelection filterSelection,
                              final TariffFilterCallback callback) {
        this.fareSets = fareSets;
        this.config = config;
        this.filterSelection = filterSelection;
        this.callback = callback;
    }

    /**
     * Shows each filter under its label: one of two values as a switch of two radio buttons, more
     * values as the chosen one, which a tap lets change in a choice dialog.
     */
    public AlertDialog show(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        for (List<TariffFilter> group : config.getFilterGroups()) {
            for (TariffFilter filter : group) {
                TextView label = new TextView(context);
                label.setText(AppUiKt.getTariffFilterLabel(context, filter));
                view.addView(label);
                CharSequence[] options = AppUiKt.getTariffFilterLabels(filter, context);
                int selected = filterSelection.getSelectedIndex(filter);
                if (options.length == radioIds.length) {
                    RadioGroup radios = new RadioGroup(context);
                    for (int i = 0; i < radioIds.length; i++) {
                        RadioButton radio = new RadioButton(context);
                        radio.setId(radioIds[i]);
                        radio.setText(options[i]);
                        radios.addView(radio);
                    }
                    // An index of -1 leaves both buttons unchecked instead of indexing outside the
                    // array.
                    if (selected >= 0) {
                        radios.check(radioIds[selected]);
                    }
                    // The listener is set after the initial check, so preselecting a button does
                    // not report a change to the callback.
                    radios.setOnCheckedChangeListener(new TariffRadioListener(this, filter));
                    view.addView(radios);
                } else {
                    TextView value = new TextView(context);
                    // With no valid selection, the text stays empty until a choice is confirmed.
                    value.setText(selected >= 0 ? options[selected] : null);
                    value.setOnClickListener(new TariffFilterClickListener(this, filter, value, options));
                    view.addView(value);
                }
            }
        }
        // OK only closes the dialog, because each change has already reached the callback when it
        // was made.
        return new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, null)
                .show();
    }

    /**
     * Handles the list, OK and Cancel of one filter's choice dialog, holding the tapped index
     * until OK. As an inner class, it uses the outer dialog's selection and callback.
     */
    public class SelectionClickListener implements DialogInterface.OnClickListener {

        public final TextView valueView;
        public final CharSequence[] options;
        public final TariffFilter filter;

        /**
         * The tentative pick. It starts at the filter's current index and is replaced by each list
         * tap.
         */
        public int selectedIndex;


        public SelectionClickListener(final TariffFilter filter, final TextView valueView, final CharSequence[] options) {
            this.valueView = valueView;
            this.options = options;
            this.filter = filter;

            this.selectedIndex = filterSelection.getSelectedIndex(filter);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Cancel discards the tentative pick and leaves the shown value and the callback
                // untouched.
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    // With a valid pick, the value text is updated and the callback is told. For
                    // example, tapping item 2 and then OK sends index 2.
                    if (selectedIndex >= 0) {
                        valueView.setText(options[selectedIndex]);
                        callback.onFilterChanged(filter, selectedIndex);
                    }
                    dialog.dismiss();
                    break;

                default:
                    // A list item was picked; applied only on confirmation.
                    selectedIndex = which;
                    break;
            }
        }
    }


}
