package app.data.request.connection.groups;

// Runs one connection search per configured connection group and keeps each group's result.

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model2.FavoriteConnections;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestListener;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;
import de.talnolor.messaging.FcmExecutors;

public class GroupedConnectionsManager {

    /** Told when the result of a group changed. */
    public interface Listener {
        void updateGroup(ConnectionGroupConfiguration group);
    }

    /** The group results (group id to result), read and written under this lock. */
    public static class Lock {
        public final Map<String, FavoriteConnections> items = new HashMap<>();
    }

    public final Lock lock = new Lock();
    public final ConnectionGroupConfigurations configuration;
    /** The group ids, in configuration order. */
    public final List<String> keys = new ArrayList<>();
    /** The request service of each group id. */
    public final Map<String, BaseConnectionRequestService> requests = new HashMap<>();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** The sort mode the user chose, or null for each group's own first one. */
    public final ConnectionSortMode sortMode;

    public GroupedConnectionsManager(Context context, ConnectionProduct request,
                                     ConnectionGroupConfigurations configuration, ConnectionSortMode sortMode) {
        this.configuration = configuration;
        this.sortMode = sortMode;
        for (ConnectionGroupConfiguration group : configuration.getGroups()) {
            BaseConnectionRequestService service = FcmExecutors.createProvider(context, request);
            service.addCallback(new GroupCallback(group));
            keys.add(group.getId());
            requests.put(group.getId(), service);
        }
    }

    public void setListener(Listener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /** The group's result, or null while it is not loaded. */
    public FavoriteConnections getResult(String groupId) {
        synchronized (lock) {
            return lock.items.get(groupId);
        }
    }

    /** Keeps one group's result, sorted the way the group offers, and tells the listeners. */
    public class GroupCallback implements ConnectionRequestListener {
        public final ConnectionGroupConfiguration group;

        public GroupCallback(ConnectionGroupConfiguration group) {
            this.group = group;
        }

        @Override
        public void onSearchStarted(SearchType type) {
        }

        @Override
        public void onSearchResult(SearchType type, FavoriteConnections result) {
            ConnectionSortMode mode = sortMode != null && group.getAvailableSortModes().contains(sortMode) ? sortMode
                    : group.getAvailableSortModes().isEmpty() ? null : group.getAvailableSortModes().get(0);
            if (result != null && mode != null) {
                result.setSortType(mode.getType());
            }
            synchronized (lock) {
                lock.items.put(group.getId(), result);
            }
            for (Listener listener : listeners) {
                listener.updateGroup(group);
            }
        }

        @Override
        public void onError(RequestError error) {
            for (Listener listener : listeners) {
                if (listener instanceof ResponseListener) {
                    ((ResponseListener) listener).onError(error);
                }
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onComplete() {
        }
    }
}
