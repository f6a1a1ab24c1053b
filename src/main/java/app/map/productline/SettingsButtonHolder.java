package app.map.productline;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.ui.view.ShowPermissionButton;

/**
 * The view holder of a permission row; a tap goes to the listener (the settings screen's bridge).
 */
public final class SettingsButtonHolder extends RecyclerView.ViewHolder {

    /** Receives the taps of the permission rows. */
    public interface Listener {
    }

    public final ShowPermissionButton button;
    public Listener listener;

    public SettingsButtonHolder(ShowPermissionButton button, Listener listener) {
        super(button);
        this.button = button;
        this.listener = listener;
    }
}
