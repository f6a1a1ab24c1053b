package app.connection.details;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the layout of the map-based planner's request sheet: with the map expanded, the sheet
 * moves down so that only its head stays visible.
 */
public class ConnectionListScreen implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ConnectionRequestScreen2 screen;
    public final View requestContainer;

    public ConnectionListScreen(ConnectionRequestScreen2 screen, View requestContainer) {
        this.screen = screen;
        this.requestContainer = requestContainer;
    }

    @Override
    public void onGlobalLayout() {
        View head = requestContainer.findViewById(de.talnolor.common.R.id.layout_head);
        int headHeight = head != null ? head.getHeight() : 0;
        screen.expandedTranslation = Math.max(0, requestContainer.getHeight() - headHeight);
    }
}
