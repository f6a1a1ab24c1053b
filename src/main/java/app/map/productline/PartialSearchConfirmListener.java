/*
 * Reads the direction radio button and the time picker from the dialog's content view when the
 * dialog is confirmed. It then passes the product line's section, that direction and the picked
 * value to the line's partial search listener.
 */
package app.map.productline;

import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import de.talnolor.ui.view.ProductLineView;

/** Confirms the partial search dialog of a section: the line's listener searches from or to the section. */
public final class PartialSearchConfirmListener implements DialogInterface.OnClickListener {
    public final ProductLineView productLine;
    public final View content;

    public PartialSearchConfirmListener(ProductLineView productLine, View content) {
        this.productLine = productLine;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Checked means earlier; any other choice gives false.
        boolean earlier = ((RadioButton) content.findViewById(de.talnolor.common.R.id.radio_ps_earlier)).isChecked();
        NumberPicker time = content.findViewById(de.talnolor.common.R.id.picker_ps_time);
        // With no listener set, confirming does nothing.
        if (productLine.partialSearchListener != null) {
            productLine.partialSearchListener.onPartialSearch(productLine.section, earlier, time.getValue());
        }
    }
}
