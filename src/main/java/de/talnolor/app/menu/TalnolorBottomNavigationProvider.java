/*
 * Builds a horizontal bar of equal-width text buttons, one for each action item in the bottom
 * navigation list, and keeps them by tag. A tap passes the button's tag to a MainNavigationHandler
 * made for the activity. onItemSelected bolds the button whose tag matches. Label changes are
 * queued by modifyEntry and written into the buttons only by applyPendingChanges, which then
 * empties the queue.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bottom navigation (named in res/xml/factory_navigation, used with USE_BOTTOM_NAVIGATION): one
 * button a bottom navigation action of {@link MenuConfigKt}, in a row; a tap navigates through
 * {@link MainNavigationHandler}. Labels can be changed at run time (modifyEntry) and show once
 * applyPendingChanges runs.
 */
public class TalnolorBottomNavigationProvider implements NavigationMenuProvider {

    /**
     * Maps tag to button for the bar built last; insertion order matches the left-to-right order
     * of the bar.
     */
    public final Map<String, TextView> buttons = new LinkedHashMap<>();
    public final Map<String, CharSequence> pendingLabels = new HashMap<>();

    @Override
    public View getNavigationMenu(Activity activity, MenuActionDelegate delegate) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(activity.getColor(android.R.color.white));
        MainNavigationHandler navigationHandler = new MainNavigationHandler(activity);
        NavigationMenuBuilder builder = new NavigationMenuBuilder();
        MenuConfigKt.bottomNavigation(builder);
        // Cleared so that a rebuilt bar leaves no buttons of an older bar behind for selection and
        // label updates.
        buttons.clear();
        for (NavigationMenuBuilder.Builder item : builder.getItems()) {
            // Dividers and headlines get no button.
            if (!(item instanceof NavigationMenuBuilder.ActionBuilder)) {
                continue;
            }
            NavigationMenuBuilder.ActionBuilder action = (NavigationMenuBuilder.ActionBuilder) item;
            TextView button = new TextView(activity);
            button.setGravity(Gravity.CENTER);
            // Throws if the action has no title resource.
            button.setText(action.requireTitle());
            if (action.getIcon() != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIcon(), 0, 0);
            }
            String tag = action.getTag();
            button.setTag(tag);
            button.setOnClickListener(v -> navigationHandler.performNavigation(activity, tag));
            // Width 0 with weight 1 shares the bar's width equally: five buttons take a fifth
            // each.
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            buttons.put(tag, button);
        }
        return bar;
    }

    @Override
    public int getDrawerWidth(Activity activity) {
        // A bar has no drawer, so its width is 0.
        return 0;
    }

    @Override
    public void onItemSelected(Activity activity, String id) {
        // Every button is updated, so an id that matches no tag leaves all buttons unselected and
        // in normal weight.
        for (Map.Entry<String, TextView> entry : buttons.entrySet()) {
            boolean selected = entry.getKey().equals(id);
            entry.getValue().setSelected(selected);
            entry.getValue().setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** Gives the entry with this tag a new label, shown by the next applyPendingChanges. */
    public void modifyEntry(Activity activity, String tag, CharSequence label) {
        // A later call for the same tag overwrites the queued label; the activity is not used.
        pendingLabels.put(tag, label);
    }

    @Override
    public void applyPendingChanges() {
        for (Map.Entry<String, CharSequence> entry : pendingLabels.entrySet()) {
            TextView button = buttons.get(entry.getKey());
            // Labels for tags that have no button are dropped when the queue is cleared.
            if (button != null) {
                button.setText(entry.getValue());
            }
        }
        pendingLabels.clear();
    }
}
