/*
 * Action, shared as INSTANCE, that stacks a new EmergencyContactsScreen under the helpers title,
 * using the settings menu icon.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;

import app.core.help.contacts.EmergencyContactsScreen;
import app.core.screen.BaseScreen;

public final class EmergencyContacts extends DefaultStackNavigationAction {

    public static final EmergencyContacts INSTANCE = new EmergencyContacts();

    public EmergencyContacts() {
        super("emergency_contacts", R.string.haf_nav_title_helpers, de.talnolor.android.R.drawable.haf_menu_settings);
    }

    @Override
    public BaseScreen createScreen(FragmentActivity activity) {
        return new EmergencyContactsScreen();
    }
}
