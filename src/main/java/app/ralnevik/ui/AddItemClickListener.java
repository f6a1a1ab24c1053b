package app.ralnevik.ui;

import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ralnevik.RalneVikItem;

import app.core.screen.BaseScreen;

/**
 * The AddItemClickListener starts the details screen for an empty
 * {@link RalneVikItem}.
 */
public final class AddItemClickListener implements View.OnClickListener {
    public final RalneVikListFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the context
     */
    public AddItemClickListener(final RalneVikListFragment screen) {
        this.screen = screen;
    }

    /**
     * This wraps the
     * <p>
     *     screenNavigation.showScreen(new MapItemEditFragment(hostContext, item), 7);
     * </p>
     * Note that this passes a new empty {@link RalneVikItem} to the edit fragment
     */
    @Override
    public void onClick(View _ignoredView) {
        // The list fragment is used as a BaseScreen for its host context and its navigation.
        BaseScreen screen = this.screen;
        // A new empty item is created on every tap and goes straight to the edit screen. Nothing
        // is put into the store here.
        RalneVikItem emptyItem = new RalneVikItem();
        MapItemEditFragment arriveMapScreen = new MapItemEditFragment(screen.hostContext, emptyItem);
        screen.getScreenNavigation().showScreen(arriveMapScreen, 7);
    }
}
