package app.ui.listener;

import android.view.View;

import app.model2.TripSegment;
import de.talnolor.ui.view.ExpandView;

/** The expand button of a section's row: opens or closes the row, and says what a next tap does. */
public class ExpandCommandListener implements View.OnClickListener {
    public final ExpandView view;
    public final TripSegment section;
    public int showTextRes;
    public int hideTextRes;

    public ExpandCommandListener(ExpandView view, TripSegment section) {
        this.view = view;
        this.section = section;
    }

    @Override
    public void onClick(View button) {
        view.setExpanded(!view.expanded);
        button.setContentDescription(button.getContext().getString(view.expanded ? hideTextRes : showTextRes));
    }
}
