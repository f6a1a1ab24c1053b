package app.ui.connection;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import app.model2.Connection;

/** The rows of a connection's details, for a list that shows them. */
public abstract class ConnectionAdapterBase extends BaseAdapter2 {
    public final ComponentActivity activity;
    public final Connection connection;

    /** Told of what is tapped in the rows (the screen showing them). */
    public interface Listener {
    }

    public ConnectionAdapterBase(ComponentActivity activity, Connection connection) {
        this.activity = activity;
        this.connection = connection;
    }

    /** A row shown while the rows are being built. */
    public abstract View createPlaceholderView(ViewGroup parent);
}
