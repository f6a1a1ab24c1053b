package app.push.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Iterator;
import java.util.Vector;

/**
 * The listener responsible for enabling or disabling a button based on
 * whether any of the checkboxes is currently marked.
 *
 */
public final class CheckBoxGroupListener implements CompoundButton.OnCheckedChangeListener {
    public final Button button;
    public final Vector checkBoxes;

    public CheckBoxGroupListener(Button button, Vector checkBoxes) {
        this.button = button;
        this.checkBoxes = checkBoxes;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // All boxes are rechecked instead of using the checked argument, because the button
        // depends on the whole group.
        Iterator iterator = checkBoxes.iterator();
        boolean anyChecked = false;
        while (iterator.hasNext()) {
            // Every element must be a CheckBox, or the cast throws.
            if (((CheckBox) iterator.next()).isChecked()) {
                anyChecked = true;
                break;
            }
        }
        // An empty vector leaves the button disabled.
        button.setEnabled(anyChecked);
    }
}
