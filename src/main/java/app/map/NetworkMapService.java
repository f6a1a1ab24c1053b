/*
 * Queues map plans for download and runs them one at a time, keeping a percentage per queued plan
 * name. A bound client calls download on the binder, which adds the plan, sends listeners the new
 * progress and calls refreshNetworks; that starts an updater for the first queued plan unless one
 * is already set. The updater's callback posts finish to the main thread, which drops the plan,
 * clears the updater, notifies listeners and calls refreshNetworks again. The queue therefore
 * drains in order, and the service stops itself once it is empty.
 */
package app.map;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.map.hint.TileArchiveVerifier;
import app.offline.tiles.OfflineTileArchiveUpdater;
import app.rss.callback.Callback;
import app.search.support.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads network map plans one after another. The first plan of networks is the one being
 * downloaded; progressMap holds a percentage per queued plan name. Bound screens are told about
 * progress, finished items and failures on the main thread.
 */
public class NetworkMapService extends Service {

    public interface ServiceListener {
        void setProgressMap(Map<String, Integer> progressMap);

        void onTaskStateChanged(RequestError error);

        void onItemChanged(String id);
    }

    public class ServiceBinder extends Binder {
        /**
         * Lets a bound client reach the service itself, for example its networks list and
         * progressMap.
         */
        public final NetworkMapService service = NetworkMapService.this;

        public void registerListener(ServiceListener listener) {
            if (!listeners.contains(listener))
                listeners.add(listener);
            // A listener gets the current progress map at once, even when it was already
            // registered.
            listener.setProgressMap(progressMap);
        }

        public void unregisterListener(ServiceListener listener) {
            listeners.remove(listener);
        }

        public void download(TileArchiveVerifier plan) {
            // A plan whose name matches a queued one is ignored, including the one now
            // downloading. A plan with a null name never matches, so it is always added.
            for (TileArchiveVerifier queued : networks) {
                if (queued.getName() != null && queued.getName().equals(plan.getName()))
                    return;
            }
            networks.add(plan);
            // Each new plan starts at 0 percent, and finish removes its entry.
            progressMap.put(plan.getName(), 0);
            notifyProgress();
            refreshNetworks();
        }
    }

    public final List<TileArchiveVerifier> networks = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> progressMap = new HashMap<>();
    public final List<ServiceListener> listeners = new CopyOnWriteArrayList<>();
    public OfflineTileArchiveUpdater downloader;

    private final ServiceBinder binder = new ServiceBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts the download of the first queued plan unless one is running; stops the service
     * when nothing is left.
     */
    public synchronized void refreshNetworks() {
        // Only one download runs at a time. While downloader is set, this call only returns, and
        // the next plan starts after finish clears it.
        if (downloader != null)
            return;
        if (networks.isEmpty()) {
            downloader = null;
            stopSelf();
            return;
        }
        // The plan stays first in networks while it downloads, so download still treats a plan
        // with the same name as a duplicate.
        final TileArchiveVerifier plan = networks.get(0);
        downloader = new OfflineTileArchiveUpdater(getApplicationContext(), new Callback() {
            @Override
            public void onError(RequestError error) {
                finish(plan, error);
            }

            @Override
            public void onComplete() {
                finish(plan, null);
            }
        }, plan);
        downloader.start();
    }

    private void finish(TileArchiveVerifier plan, RequestError error) {
        // Posting runs the cleanup and the listener calls on the main thread, whatever thread the
        // updater reports on.
        mainHandler.post(() -> {
            networks.remove(plan);
            progressMap.remove(plan.getName());
            // downloader must be null before the refreshNetworks call below. Otherwise that call
            // would return at once and no later plan would start.
            synchronized (this) {
                downloader = null;
            }
            notifyProgress();
            for (ServiceListener listener : listeners) {
                // A failure goes to onTaskStateChanged with its error and a success goes to
                // onItemChanged with the plan's id; either way the queue moves on.
                if (error != null)
                    listener.onTaskStateChanged(error);
                else
                    listener.onItemChanged(plan.getId());
            }
            refreshNetworks();
        });
    }

    private void notifyProgress() {
        // Listeners get a snapshot, so later puts and removes do not change a map they already
        // hold.
        Map<String, Integer> copy = new HashMap<>(progressMap);
        for (ServiceListener listener : new ArrayList<>(listeners)) {
            listener.setProgressMap(copy);
        }
    }
}
