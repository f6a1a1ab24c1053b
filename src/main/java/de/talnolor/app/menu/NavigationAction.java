package de.talnolor.app.menu;

import androidx.activity.ComponentActivity;

import app.base.ScreenStack;

/**
 * The NavigationAction is a function originating from a navigation menu or navigation bar entry.
 */
public interface NavigationAction {
    /**
     * the title that should be displayed in the ui
     */
    int getTitle();

    /**
     * the icon that should be displayed in the ui
     */
    int getIcon();

    /**
     * the tag of the entry. Used to identify the entry correctly
     */
    String getTag();

    /**
     * Show a badge at the ui entry?
     */
    boolean getHasBadge();

    /**
     * Execute the action.
     * @param activity The activity the action originates from
     * @param stack    The screen stack of the activity
     */
    void execute(ComponentActivity activity, ScreenStack stack);
}
