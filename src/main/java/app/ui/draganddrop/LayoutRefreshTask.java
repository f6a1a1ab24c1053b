package app.ui.draganddrop;

import de.talnolor.ui.draganddrop.DragAndDropLayout;

/**
 * Lays a drag-and-drop form out again; posted after a tab change.
 */
public class LayoutRefreshTask implements Runnable {
    public final DragAndDropLayout layout;

    public LayoutRefreshTask(DragAndDropLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.refresh();
    }
}
