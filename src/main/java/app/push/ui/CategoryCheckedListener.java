package app.push.ui;

import android.widget.Button;
import android.widget.CompoundButton;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Listener applied to Product Categories and their associated Groups.
 * Adds or removes the comma separated ids of the category and enables the button while any id is selected.
 *
 */
public final class CategoryCheckedListener implements CompoundButton.OnCheckedChangeListener {


    public final StringPair owner;
    public final Set selected;
    public final Button button;

    public CategoryCheckedListener(StringPair owner, Set selected, Button button) {

        this.owner = owner;
        this.selected = selected;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        Button button = this.button;
        Set selected = this.selected;
        StringPair pair = owner;
        // second holds comma separated ids, upper-cased so case does not matter. For example,
        // "ab,cd" adds or removes AB and CD.
        String[] idValues = pair.second.toUpperCase().split(",");
        List idList = Arrays.asList(idValues);
        if (checked) {
            selected.addAll(idList);
        } else {
            // An id shared with another checked category is removed too, since the set does not
            // count owners.
            selected.removeAll(idList);
        }
        // The button stays enabled while any id remains selected.
        button.setEnabled(!selected.isEmpty());
    }
}
