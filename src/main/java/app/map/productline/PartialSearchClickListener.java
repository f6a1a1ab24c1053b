/*
 * Opens the partial search dialog for a product line on click. It inflates the dialog layout,
 * optionally sets up a time picker from the product line's time chooser, and shows only the
 * earlier and later options that the section supports. It then passes the inflated content to
 * PartialSearchConfirmListener for the OK button.
 */
package app.map.productline;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductLineView;

import app.base.AppConfig;
import app.core.util.ViewUtils;

public final class PartialSearchClickListener implements View.OnClickListener {
    public final ProductLineView productLine;

    public PartialSearchClickListener(ProductLineView productLineView) {
        this.productLine = productLineView;
    }

    @Override
    public final void onClick(View view) {
        ProductLineView productLine = this.productLine;
        View content = LayoutInflater.from(productLine.getContext()).inflate(R.layout.haf_dialog_partialsearch, null);
        // The time picker keeps its layout default unless this setting is on; the setting counts
        // as false when unset.
        if (AppConfig.Settings2.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)) {
            NumberPicker time = (NumberPicker) content.findViewById(de.talnolor.common.R.id.picker_ps_time);
            time.setMinValue(0);
            time.setMaxValue(productLine.timeChooser.maxValue);
            // Wrapping is off, so scrolling stops at 0 and at maxValue instead of cycling around.
            time.setWrapSelectorWheel(false);
            time.setDisplayedValues(productLine.timeChooser.displayedValues);
            time.setValue(productLine.timeChooser.selectedValue);
            time.setVisibility(View.VISIBLE);
        }
        ViewUtils.setVisible(content.findViewById(de.talnolor.common.R.id.radio_ps_earlier), productLine.section.supportsPartialSearch(true));
        ViewUtils.setVisible(content.findViewById(de.talnolor.common.R.id.radio_ps_later), productLine.section.supportsPartialSearch(false));
        // When the later option is hidden, the earlier option is checked up front.
        if (!productLine.section.supportsPartialSearch(false)) {
            ((RadioButton) content.findViewById(de.talnolor.common.R.id.radio_ps_earlier)).setChecked(true);
        }
        // Cancel has no listener and only closes the dialog. OK passes the same content view to
        // the confirm listener together with the product line.
        new AlertDialog.Builder(productLine.getContext()).setTitle(de.talnolor.common.R.string.haf_partialsearch_button).setView(content).setNegativeButton(de.talnolor.common.R.string.haf_cancel, null).setPositiveButton(R.string.haf_ok, new PartialSearchConfirmListener(productLine, content)).show();
    }
}
