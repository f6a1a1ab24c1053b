/*
 * Builds a progress bar, a message text and a RecyclerView of connection cards fed by a
 * ConnectionAdapter. refresh reads the connection history's items, hands their data to the adapter
 * and then updates the loading state; the constructor calls it once, and a history observer calls
 * updateListener on each change. An ItemTouchHelper with a CardElevationCallback holding the same
 * adapter handles gestures on the cards.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.base.HostContext;
import app.home.adapter.ConnectionAdapter;
import app.home.callback.UpdateListener;
import app.home.module.FavoriteConnectionsListener;
import app.home.recycler.CardElevationCallback;
import app.home.visibility.LoadingOwner;
import app.home.visibility.LoadingStateUpdater;
import app.model2.Connection;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import de.talnolor.common.R;

/**
 * The favourite trips module: the saved connections (the connection history) as cards, which a
 * drag reorders and a tap opens; the module follows every change of the history.
 */
public class HomeModuleFavoriteConnectionsView extends LoadingOwner {
    public final ConnectionAdapter adapter;
    public final UpdateListener updateListener = new FavoriteConnectionsListener(this);

    public HomeModuleFavoriteConnectionsView(Context context, HostContext host) {
        super(context);
        this.host = host;
        progressView = new ProgressBar(context);
        messageView = new TextView(context);
        // The message view is also registered as the content frame, so both roles point at one
        // TextView.
        contentFrame = messageView;
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ConnectionAdapter(host);
        list.setAdapter(adapter);
        CardElevationCallback callback = new CardElevationCallback(context);
        // The callback needs the adapter set here, before it is attached, to act on the cards it
        // handles.
        callback.connectionAdapter = adapter;
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        listView = list;
        addView(progressView);
        addView(messageView);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The observer is bound to the host's lifecycle, so updates stop with it; each change goes
        // through updateListener rather than calling refresh directly.
        HistoryManager.getConnectionHistory().getLiveData().observe(host.getHost(), items -> updateListener.onUpdate());
        // The first fill; without it the list stays empty until the history changes.
        refresh();
    }

    /** Shows the saved connections now held, or the text that there are none. */
    @Override
    public void refresh() {
        List<Connection> connections = new ArrayList<>();
        // Copies each history item's data in the history's order; an empty history gives an empty
        // list.
        for (HistoryItem<Connection> item : HistoryManager.getConnectionHistory().getItems()) {
            connections.add(item.getData());
        }
        adapter.setItems(connections);
        // Passes whether any connection exists, together with the text for the case of none; with
        // zero items that no-favourites text is the one handed on.
        new LoadingStateUpdater(this, !connections.isEmpty(), getContext().getText(R.string.haf_history_no_favorites)).run();
        super.refresh();
    }
}
