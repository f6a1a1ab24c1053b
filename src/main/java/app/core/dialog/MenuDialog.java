/*
 * Builds the side drawer's menu from its config and shows its action entries as a plain list
 * dialog. Only action items become rows. Tags and titles are gathered in two parallel lists, so
 * the index of the tapped row picks the tag that is passed to the navigation handler.
 */
package app.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.app.menu.MenuConfigKt;
import de.talnolor.app.menu.NavigationMenuBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation menu as a dialog (where the activity shows no drawer): one row a menu action; a
 * tap navigates to it.
 */
public class MenuDialog {
    public final Activity activity;

    public MenuDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        NavigationMenuBuilder builder = new NavigationMenuBuilder();
        MenuConfigKt.sideDrawer(builder);
        List<String> tags = new ArrayList<>();
        List<CharSequence> titles = new ArrayList<>();
        // Items other than actions are skipped for both lists, so tags and titles keep the same
        // length and order and tags.get(which) matches the tapped title.
        for (NavigationMenuBuilder.Builder item : builder.getItems()) {
            if (item instanceof NavigationMenuBuilder.ActionBuilder) {
                tags.add(item.getTag());
                titles.add(activity.getString(((NavigationMenuBuilder.ActionBuilder) item).requireTitle()));
            }
        }
        MainNavigationHandler navigationHandler = new MainNavigationHandler(activity);
        new AlertDialog.Builder(activity)
                .setItems(titles.toArray(new CharSequence[0]), (dialog, which) -> navigationHandler.performNavigation(activity, tags.get(which)))
                .show();
    }
}
