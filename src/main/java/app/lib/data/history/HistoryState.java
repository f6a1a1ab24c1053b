package app.lib.data.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.json.model.TalnolorSerializer;
import app.model2.Connection;
import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

/**
 * The connection the user is on (the one being navigated): kept in the app's storage, so that it
 * outlasts the process (a reboot restarts its navigation), and offered as live data.
 */
public class HistoryState {

    private static final String KEY = "CURRENT_CONNECTION";

    private MutableLiveData<Connection> currentEntry;

    /** The current connection; its value is null when there is none. */
    public synchronized LiveData<Connection> getCurrentEntry() {
        if (currentEntry == null) {
            currentEntry = new MutableLiveData<>(TalnolorSerializer.parseConnection(storage().getString(KEY)));
        }
        return currentEntry;
    }

    /** Makes the connection the current one, or clears it with null. */
    public synchronized void setCurrentEntry(Connection connection) {
        if (connection != null) {
            storage().putString(KEY, TalnolorSerializer.serializeConnection(connection));
        } else {
            storage().remove(KEY);
        }
        getCurrentEntry();
        currentEntry.setValue(connection);
    }

    private static KeyValueStore storage() {
        return AppUiKt.getStorage("history");
    }
}
