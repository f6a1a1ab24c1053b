/*
 * Lists network or tariff map plans in a RecyclerView and tracks their downloads and bundled
 * archives. The view is inflated once and kept; each onCreateView observes NetworkMapManager's
 * plan list through a ListMapper. Between onStart and onStop the fragment is bound to
 * NetworkMapService and turns its progress, item and error reports into partial adapter updates or
 * a snackbar. Pull-to-refresh starts a plan list download whose end stops the spinner. When
 * NETWORKMAP_INIT_OFFLINE_PLANS is set and a zip plan still needs unpacking, onCreateView sets no
 * adapter and OfflineLoaderThread posts ApplyAdapterRunnable when it finishes.
 */
package app.map.input;

import androidx.lifecycle.Transformations;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.io.Closeable;
import java.io.File;
import java.util.Map;

import app.base.AppConfig;
import app.base.RequestOptionsStore;
import app.map.NetworkMapService;
import app.map.hint.TileArchiveVerifier;
import f.a.i.mapoverlay.ListMapper;
import f.a.i.mapoverlay.NetworkMapManager;
import app.offline.tiles.OfflineTileArchiveUpdater;
import app.offline.ui.NetworkAdapter;
import app.core.screen.BaseScreen;
import app.search.support.RequestError;
import app.search.task.Callback;
import app.ui.util.AppUiKt;
import app.widget.list.ProductLineDecoration;

public class NetworkMapFragment extends BaseScreen implements ServiceConnection, NetworkMapService.ServiceListener {
    public final String mapKind;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public NetworkAdapter adapter;
    public final boolean compact;
    public final int previewResId;
    public final int defaultResId;
    public NetworkMapService.ServiceBinder serviceBinder;

    public TileArchiveVerifier selectedPlan = null;

    public NetworkMapFragment(String mapKind, boolean compact, int previewResId, int defaultResId) {
        this.mapKind = mapKind;
        this.compact = compact;
        this.previewResId = previewResId;
        this.defaultResId = defaultResId;
        showToolbar = true;
        // The refresh action is added only when network maps are enabled and OFFLINE_ONLY is not
        // set.
        if (AppConfig.INSTANCE.isNetworkMapEnabled() && !AppConfig.INSTANCE.getBooleanOption("OFFLINE_ONLY", false)) {
            addMenuAction(new RefreshMenuAction(0, new RefreshRunnable(this)));
        }
    }

    /**
     * Opening tiles/<name> from the app assets is the test: any exception means absent. A
     * successfully opened stream is closed right away, and errors on close are ignored.
     */
    public final boolean hasTileAsset(String name) {
        AssetManager assets = requireContext().getAssets();
        Closeable stream;
        try {
            stream = assets.open("tiles" + File.separator + name);
        } catch (Exception e) {
            return false;
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable ignored) {
            }
        }
        return true;
    }

    public final void startMapDownload() {
        Context context = requireContext();
        final Callback callback = new RefreshCallback();
        // With no NETWORKMAP_SERVER_URL configured, the callback fails at once, which still posts
        // RefreshStopper so the spinner stops. Otherwise the loader runs on a new thread with the
        // same callback.
        String option = AppConfig.INSTANCE.defaults.getStringOrDefault("NETWORKMAP_SERVER_URL", "");
        if (option.isEmpty()) {
            callback.onTaskFailed();
            return;
        }
        new Thread(new NetworkMapManager.NetworkMapLoader(context, callback, true)).start();
    }

    public final void refreshItem(String id) {
        // Every matching position is notified, so an id that appears more than once refreshes each
        // of its rows; items that are not TileArchiveVerifier are skipped.
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            Object item = adapter.getItem(pos);
            if ((item instanceof TileArchiveVerifier) && ((TileArchiveVerifier) item).getId().equals(id)) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    @Override
    public void onTaskStateChanged(RequestError error) {
        // The whole list is redrawn for any error. The snackbar is left out for CANCELLED errors
        // and when the fragment has no view.
        adapter.notifyDataSetChanged();

        if (error.type != RequestError.RequestErrorType.CANCELLED) {
            View view = getView();
            if (view != null) {
                AppUiKt.createSnackbar(view, FcmExecutors.getNetworkErrorMessage(requireContext(), error), 0).show();
            }
        }
    }

    @Override
    public void onItemChanged(String id) {
        refreshItem(id);
    }

    /**
     * Runs off the main thread. It starts one OfflineTileArchiveUpdater for each zip plan that has
     * a bundled asset and is not ready, then waits on lock until the completions catch up,
     * verifies unverified zip plans and posts ApplyAdapterRunnable to the main looper. Both
     * callbacks count a completion the same way, so a failed archive counts too.
     */
    public class OfflineLoaderThread extends Thread implements Callback {
        public final NetworkMapFragment fragment = NetworkMapFragment.this;
        public int doneCount;
        /**
         * pendingCount is written only by run; doneCount is changed under lock in onTaskFinished
         * and onTaskFailed.
         */
        public int pendingCount;
        public final Object lock = new Object();

        @Override
        public void run() {
            if (!AppConfig.INSTANCE.getBooleanOption("NETWORKMAP_INIT_OFFLINE_PLANS", false)) {
                return;
            }
            if (refreshLayout != null) {
                new Handler(Looper.getMainLooper()).post(new StartRefreshRunnable(this));
            }
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.getItemViewType(position) == 0) {
                    TileArchiveVerifier plan = (TileArchiveVerifier) adapter.getItem(position);
                    if (!plan.isZip() || !hasTileAsset(plan.getBaseName() + ".zip") || plan.isReady()) {
                        continue;
                    }
                    // The parent folder is checked once, for the first archive to be started. If
                    // it is missing and cannot be created, the loop stops with pendingCount still
                    // 0, so the wait below is skipped.
                    if (pendingCount == 0) {
                        File parent = new File(plan.getFilePath()).getParentFile();
                        if (parent != null && !parent.exists() && !parent.mkdirs()) {
                            break;
                        }
                    }
                    pendingCount++;
                    new OfflineTileArchiveUpdater(getContext(), plan.new TileListener(this), plan).start();
                }
            }
            // wait until every started archive task has reported back
            synchronized (lock) {
                // Comparing the counts under the same lock the callbacks use means completions
                // that arrived before this point are not waited for again.
                if (doneCount < pendingCount) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            for (int position = 0; position < adapter.getItemCount(); position++) {
                if (adapter.getItemViewType(position) == 0) {
                    TileArchiveVerifier plan = (TileArchiveVerifier) adapter.getItem(position);
                    // Verification covers every unverified zip plan, including ones that needed no
                    // unpacking.
                    if (plan.isZip() && !plan.isVerified()) {
                        plan.verify();
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(new ApplyAdapterRunnable(this));
        }

        @Override
        public void onTaskFinished(RequestError error) {
            synchronized (lock) {
                doneCount++;
                // Only the completion that makes the counts equal calls notify; with three
                // updaters, the third call wakes the waiting thread.
                if (doneCount == pendingCount) {
                    lock.notify();
                }
            }
        }

        @Override
        public void onTaskFailed() {
            synchronized (lock) {
                doneCount++;
                if (doneCount == pendingCount) {
                    lock.notify();
                }
            }
        }
    }

    public class DeleteMapListener implements NetworkAdapter.ItemActionListener {
        public final NetworkMapFragment fragment = NetworkMapFragment.this;

        DeleteMapListener() {
        }

        @Override
        public void onAction(TileArchiveVerifier plan) {
            // Only ready plans offer deletion. Confirming hands the plan to
            // NetworkRemoveClickListener, and cancel goes to DismissDialogListener.
            if (plan.isReady()) {
                new AlertDialog.Builder(NetworkMapFragment.this.requireContext())
                        .setMessage(R.string.haf_network_delete_message)
                        .setNegativeButton(R.string.haf_cancel, DismissDialogListener.INSTANCE)
                        .setPositiveButton(
                                de.talnolor.android.R.string.haf_ok,
                                new NetworkRemoveClickListener(this, plan)
                        )
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(context.getString(R.string.haf_nav_title_network_map));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The inflated view and the adapter are kept in fields, so later calls reuse them and only
        // the observer below is registered again.
        if (rootView == null) {
            boolean manual;
            rootView = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_network_overview, viewGroup, false);
            refreshLayout = rootView.findViewById(R.id.swipe_refresh);
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new RefreshListener());
                AppUiKt.setSwipeRefreshColors(refreshLayout);
                SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
                de.talnolor.app.MainConfig requestOptions = AppConfig.INSTANCE;
                boolean enabled = false;
                // Swipe refresh is disabled when refreshing is off in the configuration or
                // OFFLINE_ONLY is set.
                if (requestOptions.isRefreshEnabled() && !requestOptions.getBooleanOption("OFFLINE_ONLY", false)) {
                    enabled = true;
                }
                swipeRefreshLayout.setEnabled(enabled);
            }
            recyclerView = rootView.findViewById(R.id.list_networkplans);
            recyclerView.setLayoutManager(new LinearLayoutManager(layoutInflater.getContext()));
            recyclerView.addItemDecoration(new ProductLineDecoration(layoutInflater.getContext()) {
                @Override
                public boolean isFullWidth(int position) {
                    // Rows of view type 1 use the decoration's narrower width; all other types
                    // span the full width.
                    return adapter.getItemViewType(position) != 1;
                }
            });
            adapter = new NetworkAdapter(getContext(), mapKind, compact, previewResId, defaultResId);
            // This scan asks the same question as OfflineLoaderThread's first loop: is there a zip
            // plan with a bundled tiles asset that is not ready? Only when one is found is the
            // thread started instead of setting the adapter here.
            if (AppConfig.INSTANCE.getBooleanOption("NETWORKMAP_INIT_OFFLINE_PLANS", false)) {
                boolean found = false;
                for (int position = 0; position < adapter.getItemCount(); position++) {
                    if (adapter.getItemViewType(position) == 0) {
                        TileArchiveVerifier plan = (TileArchiveVerifier) adapter.getItem(position);
                        if (plan.isZip()
                                && NetworkMapFragment.this.hasTileAsset(plan.getBaseName() + ".zip")
                                && !plan.isReady()) {
                            found = true;
                            break;
                        }
                    }
                }
                manual = !found;
            } else {
                manual = true;
            }
            if (manual) {
                recyclerView.setAdapter(adapter);
            } else {
                new OfflineLoaderThread().start();
            }
            adapter.onItemClick = new NetworkItemActionHandler(this);
            adapter.onItemLongClick = new DeleteMapListener();
            adapter.onDownloadClick = new NetworkRemovalListener(this);
        }
        NetworkMapManager manager = NetworkMapManager.getInstance(requireContext());
        // Registered with the view lifecycle owner, so the observation ends with the view; each
        // change of the plan list passes through ListMapper.
        Transformations.map(manager.plans, new ListMapper(manager, null, null))
                .observe(getViewLifecycleOwner(), new NetworkListObserver(this));
        return rootView;
    }

    /** The plan list's load: either outcome ends the refresh spinner. */
    public class RefreshCallback implements Callback {
        public final NetworkMapFragment fragment = NetworkMapFragment.this;

        @Override
        public void onTaskFinished(RequestError error) {
            new Handler(Looper.getMainLooper()).post(new RefreshStopper(fragment));
        }

        @Override
        public void onTaskFailed() {
            new Handler(Looper.getMainLooper()).post(new RefreshStopper(fragment));
        }
    }

    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        RefreshListener() {
        }

        @Override
        public void onRefresh() {
            NetworkMapFragment.this.startMapDownload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides the screen name for mapKind ("networkmap" or "tariffmap"), "networkmaps-main" is
        // recorded on every resume.
        if ("networkmap".equals(mapKind)) {
            Webbug.trackScreen(requireActivity(), "network-maps-main");
        } else if ("tariffmap".equals(mapKind)) {
            Webbug.trackScreen(requireActivity(), "tariff-maps-main");
        }
        Webbug.trackScreen(requireActivity(), "networkmaps-main");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Other binder types are ignored. Once the listener is registered, every row gets a
        // PROGRESS_PAYLOAD update so current download progress is drawn.
        if (binder instanceof NetworkMapService.ServiceBinder) {
            serviceBinder = (NetworkMapService.ServiceBinder) binder;
            serviceBinder.registerListener(this);

            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), NetworkAdapter.PROGRESS_PAYLOAD);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(requireContext(), NetworkMapService.class);
        // Binding here and unbinding in onStop limit the connection to the started period;
        // BIND_AUTO_CREATE creates the service if it is not running.
        requireContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // serviceBinder stays null until onServiceConnected has accepted a binder, so the listener
        // is only unregistered after it has been registered.
        if (serviceBinder != null) {
            serviceBinder.unregisterListener(this);
        }
        requireContext().unbindService(this);
    }

    @Override
    public void setProgressMap(Map<String, Integer> progressMap) {
        // The adapter's progress map is replaced, not merged, and every row is refreshed with the
        // progress payload.
        adapter.downloadProgress = progressMap;
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), NetworkAdapter.PROGRESS_PAYLOAD);
    }
}
