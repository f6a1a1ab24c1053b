package app.ralnevik.ui;

import androidx.lifecycle.Observer;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import app.core.util.ViewUtils;

import java.util.Collections;
import java.util.List;


/**
 * RalneVikListObserver observes the item list and updates the visibility
 * states when the list view content changes.
 *
 * <p>
 *     Furthermore, it passes the items to the list adapter of the
 *     {@link #screen} fragment.
 * </p>
 */
public final class RalneVikListObserver implements Observer {
    public final RalneVikListFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the list view items and visibility
     */
    public RalneVikListObserver(final RalneVikListFragment screen) {
        this.screen = screen;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        List<RalneVikItem> items = (List<RalneVikItem>) value;
        // A null list counts as empty, so the empty view shows and the adapter receives an empty
        // list rather than null.
        if (items == null) {
            items = Collections.emptyList();
        }

        RalneVikStore store = RalneVikStore.getInstance();

        ViewUtils.setVisibleOrGone(screen.emptyView, items.size() == 0);
        ViewUtils.setVisibleOrGone(screen.listView, items.size() > 0);
        // The max-reached notice shows only at exactly the store's maximum, while the add button
        // hides from that count on. With a maximum of 10, nine items show add and ten show the
        // notice.
        ViewUtils.setVisibleOrGone(screen.maxReachedView,
                (items.size() == store.getMaxItemCount()));
        ViewUtils.setVisibleOrGone(screen.addView, items.size() < store.getMaxItemCount());
        screen.adapter.onItemsChanged(items);
    }
}
