/*
 * Forwards any click it receives to the DragAndDropHistoryItemView it was built for, by calling
 * that view's onButtonClicked.
 */
package f.a.h.dragdrop;

import android.view.View;
import android.widget.ImageButton;

import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView;

public class DragAndDropHistoryItemClickListener implements View.OnClickListener {

    public final DragAndDropHistoryItemView view;

    public DragAndDropHistoryItemClickListener(DragAndDropHistoryItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ImageButton button = view.actionButton;
        view.onButtonClicked();
    }

}
