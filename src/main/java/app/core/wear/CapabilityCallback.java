/*
 * Handles the outcome of a wearable capability query. It records in WearNodeState whether any node
 * was reported, then has the connection details screen's quick action view reapply the screen's
 * quick action state. Success and failure follow the same path, except that failure always sets
 * the flag to false.
 */
package app.core.wear;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.QuickactionView;

import app.connection.details.SelectionCallbackAdapter;

import java.util.Set;

public class CapabilityCallback implements WearClient.Callback {
    public final WearNodeState.Listener listener;

    public CapabilityCallback(WearNodeState.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        // A null or empty node set counts as no nodes being available.
        Set<Node> nodes = ((CapabilityInfo) result).getNodes();
        WearNodeState.nodesAvailable = (nodes == null || nodes.isEmpty()) ? false : true;
        WearNodeState.Listener listener = this.listener;
        if (listener != null) {
            // The listener must be a SelectionCallbackAdapter, since any other Listener throws
            // ClassCastException here. A screen without a quick action view is skipped.
            SelectionCallbackAdapter adapter = (SelectionCallbackAdapter) listener;
            ConnectionDetailsScreen screen = adapter.screen;
            QuickactionView quickactionView = screen.quickactionView;
            if (quickactionView != null) {
                quickactionView.applyState(screen.quickactionState);
            }
        }
    }

    @Override
    public void onFailure(int i) {
        WearNodeState.nodesAvailable = false;
        WearNodeState.Listener listener = this.listener;
        if (listener != null) {
            SelectionCallbackAdapter adapter = (SelectionCallbackAdapter) listener;
            ConnectionDetailsScreen screen = adapter.screen;
            QuickactionView quickactionView = screen.quickactionView;
            if (quickactionView != null) {
                quickactionView.applyState(screen.quickactionState);
            }
        }
    }
}
