package app.ralnevik.ui;

import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import app.core.screen.BaseScreen;

/**
 * The RalneVikItemClickListener provides an {@link View.OnClickListener} implementation
 * for list view tap callbacks.
 */
public final class RalneVikItemClickListener implements View.OnClickListener {
    public final RalneVikListFragment.ItemBinder.ItemHolder parent;
    public final RalneVikItem item;

    /**
     * converts the constructor args into attributes.
     *
     * @param parent the holder of the tapped list item
     * @param item information about the object
     */
    public RalneVikItemClickListener(
            final RalneVikListFragment.ItemBinder.ItemHolder parent, final RalneVikItem item) {
        this.parent = parent;
        this.item = item;
    }

    /**
     * This wraps the
     * <p>
     *     screenNavigation.showScreen(new MapItemEditFragment(hostContext, item), 7);
     * </p>
     * More abstractly, this passes the stored item with the name of the pressed item
     * to the item edit fragment, if such an item exists.
     */
    @Override
    public void onClick(View view) {
        // The owning screen is reached through the binder callback, which must be a
        // ListOwnerBinding or the cast fails.
        BaseScreen screen = ((ListOwnerBinding) parent.getBinder().callback).owner;
        // The item is looked up again by name, so the edit screen gets the store's item rather
        // than the list's. If no stored item has that name, the tap does nothing.
        RalneVikItem existingItem =
                RalneVikStore.getInstance().getItem(item.getName());

        if (existingItem != null) {
            MapItemEditFragment itemScreen =
                        new MapItemEditFragment(screen.hostContext, existingItem);
            screen.getScreenNavigation().showScreen(itemScreen, 7);
        }
    }
}
