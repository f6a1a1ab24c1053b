/*
 * A click handler for clickable drawer entries. It forwards the clicked view's context and its
 * entry to the adapter's entryClickListener.
 */
package app.menu.drawer;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ClickableMenuEntry;

import java.lang.ref.WeakReference;

public class MenuEntryClickListener implements View.OnClickListener {
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ClickableMenuEntry entry;

    public MenuEntryClickListener(WeakReference<TalnolorDrawerAdapter> adapter, ClickableMenuEntry menuEntry) {
        adapterRef = adapter;
        this.entry = menuEntry;
    }

    @Override
    public void onClick(View view) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        // If the adapter has been collected, the click is silently dropped.
        if (adapter != null) {
            adapter.entryClickListener.onEntryClicked(view.getContext(), entry);
        }
    }
}
