/*
 * Builds the drawer as a RecyclerView backed by a TalnolorDrawerAdapter that is filled with the
 * side drawer entries for the activity. A click first closes the menu through the delegate, when
 * there is one, and then navigates by the entry's tag. The adapter is kept so onItemSelected can
 * mark the selected tag. The drawer width is derived from the screen width.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

/**
 * The side drawer menu (named in res/xml/factory_navigation): a list of the entries of
 * {@link SideDrawerBuilder}; a tap closes the drawer and navigates through
 * {@link MainNavigationHandler}.
 */
public class TalnolorDrawerMenuProvider implements NavigationMenuProvider {

    public TalnolorDrawerAdapter adapter;

    @Override
    public View getNavigationMenu(Activity activity, MenuActionDelegate delegate) {
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.drawer_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundColor(activity.getColor(android.R.color.white));
        MainNavigationHandler navigationHandler = new MainNavigationHandler(activity);
        // hideMenu runs before navigation; a null delegate skips that step.
        adapter = new TalnolorDrawerAdapter((context, entry) -> {
            if (delegate != null) {
                delegate.hideMenu();
            }
            navigationHandler.performNavigation(context, entry.getTag());
        });
        adapter.setEntries(SideDrawerBuilder.getEntries(activity));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public int getDrawerWidth(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The screen width less 56dp, capped at 320dp. A 360dp screen at density 2 is 720 px wide,
        // giving min(720 - 112, 640) = 608 px.
        return (int) Math.min(screenWidth - 56 * density, 320 * density);
    }

    @Override
    public void onItemSelected(Activity activity, String id) {
        // Before getNavigationMenu has run there is no adapter, and the selection is ignored.
        if (adapter != null) {
            adapter.setSelectedTag(id);
        }
    }
}
