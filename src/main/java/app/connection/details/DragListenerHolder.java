/*
 * Holds everything a drag listener on the connection list screen works with: the owning screen, a
 * key-value store, a view, its container, a flag and an array of names. The class itself only
 * stores these values and declares no methods.
 */
package app.connection.details;

import android.view.View;
import android.view.ViewGroup;

import app.storage.KeyValueStore;

import de.talnolor.ui.view.DragableLinearLayout;

public final class DragListenerHolder implements DragableLinearLayout.DragListener {
    public final ConnectionListScreen owner;
    public final KeyValueStore source;
    public final View view;
    public final ViewGroup container;
    public final boolean flag;
    public final String[] names;

    public DragListenerHolder(ConnectionListScreen owner, KeyValueStore source, View view, ViewGroup container, boolean flag, String[] names) {
        this.owner = owner;
        this.source = source;
        this.view = view;
        this.container = container;
        this.flag = flag;
        this.names = names;
    }
}
