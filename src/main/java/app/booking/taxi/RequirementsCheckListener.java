/*
 * Keeps the submit button enabled only while every child of the requirements container is a
 * checked check box. The check reruns on each checked-state change of any box this listener is
 * attached to.
 */
package app.booking.taxi;

import java.util.Iterator;
import androidx.core.view.ViewGroupKt;
import kotlin.jvm.internal.Ref;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.talnolor.booking.viewmodel.BookingViewModel;

public final class RequirementsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LinearLayout containerRequirements;
    public final Button submitButton;

    public RequirementsCheckListener(CharSequence charSequence, LinearLayout linearLayout, Button button, Context context, Ref.ObjectRef requirementsRef, AlertDialog.Builder builder, BookingViewModel bookingViewModel) {
        this.containerRequirements = linearLayout;
        this.submitButton = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
        Button button = this.submitButton;
        // With no button, there is nothing to update.
        if (button != null) {
            LinearLayout container = this.containerRequirements;
            Iterator<View> children = ViewGroupKt.iterator(container);
            // Enabled only when every child is a checked check box
            boolean allChecked = true;
            while (children.hasNext()) {
                View child = children.next();
                CheckBox checkBox = child instanceof CheckBox ? (CheckBox) child : null;
                // A child that is not a check box counts as unchecked; a text label in the
                // container, for example, keeps the button disabled. The loop stops at the first
                // such child.
                if (checkBox == null || !checkBox.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
            // An empty container leaves allChecked true, so the button is enabled.
            button.setEnabled(allChecked);
        }
    }
}
