package app.connection.details;

import android.view.View;

import de.talnolor.data.Location;
import de.talnolor.ui.draganddrop.DragAndDropLayout;

/**
 * Drops on the planner's request form: a location dropped on the origin or destination field
 * becomes that end of the request.
 */
public class DragAndDropListener implements DragAndDropLayout.DragAndDropEventListener {
    public final ConnectionRequestScreen2 screen;

    public DragAndDropListener(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public boolean onDrop(View target, Object item) {
        if (!(item instanceof Location) || screen.actions == null || target == null) {
            return false;
        }
        int id = target.getId();
        if (id == de.talnolor.common.R.id.input_start) {
            screen.actions.locationInput.setLocation((Location) item, 100);
        } else if (id == de.talnolor.common.R.id.input_target) {
            screen.actions.locationInput.setLocation((Location) item, 200);
        } else {
            return false;
        }
        return true;
    }
}
