/*
 * When an item is selected, refreshes the TakeMe module, then passes the item to the presenter's
 * item handler and tracker in that order.
 */
package app.home.module;

import android.view.View;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.ui.ralnevik.view.RalneVikView;

import app.search.select.RalneVikHandler;

public class TakeMeItemClickListener implements RalneVikView.OnItemSelectedListener {
    public final HomeModuleTakeMeView view;
    public final RalneVikHandler presenter;

    public TakeMeItemClickListener(HomeModuleTakeMeView view, RalneVikHandler presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(View view, RalneVikItem item) {
        // The field is named like the parameter, so this.view is the module and the bare view is
        // the clicked one.
        this.view.refresh();
        presenter.itemHandler.handle(view, item);
        presenter.tracker.track(item);
    }
}
