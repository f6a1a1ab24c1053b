/*
 * Drives the emergency contacts screen through one scenario: a contact is typed into the form and
 * saved, read back from the Room database's live contact list, and then dialled from the emergency
 * menu's dialog. Each step waits on the main looper through the AppStart helpers, so the order
 * matters. The save must be written before the list is observed, and the dialog must be showing
 * before its row is clicked.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.ScreenStack;
import app.core.help.contacts.EmergencyContactsScreen;
import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.ui.view.ErasableEditText;

/**
 * The emergency contact from its menu entry: stored in the app's Room database and listed, and
 * called from the emergency menu.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {

    @Test
    public void contactAddedIsStoredListedAndCalledFromTheEmergencyMenu() throws Exception {
        // The activity starts straight on the emergency_contacts stack and is laid out at 480 by
        // 800, so its views have sizes and can take clicks.
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("emergency_contacts")).get();
        AppStart.layout(activity, 480, 800);
        // The contacts screen sits in the MAIN slot; its page's contactView holds both inputs, and
        // the save button is found by its label text rather than by id.
        EmergencyContactsScreen screen = (EmergencyContactsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        View form = screen.page.contactView;
        View save = AppStart.viewWithText(screen.getView(), activity.getString(R.string.haf_ok));
        ((ErasableEditText) form.findViewById(R.id.emergency_contact_input_name)).setText("Mum");
        // idle runs the pending work from the text change before the button's enabled state is
        // read.
        AppStart.idle();
        // a name alone is not enough
        assertFalse(save.isEnabled());
        ((ErasableEditText) form.findViewById(R.id.emergency_contact_input_phonenumber)).setText("0171 2345678");
        AppStart.idle();
        // With both name and number set the button is enabled, so the click saves.
        save.performClick();

        // waitFor polls until the saved row, formatted "name: number", shows on the screen.
        PlannerTest.waitFor(activity, "Mum: 0171 2345678");
        List<List<EmergencyContact>> stored = new ArrayList<>();
        // observeForever appends every value the LiveData delivers, so the last list added is the
        // table's current state; one entry there means the save wrote exactly one row.
        EmergencyContactDatabase.instance.contactDao().getContacts().observeForever(stored::add);
        assertTrue(AppStart.waitUntil(() -> !stored.isEmpty()));
        List<EmergencyContact> contacts = stored.get(stored.size() - 1);
        assertEquals(1, contacts.size());
        assertEquals("0171 2345678", contacts.get(0).phoneNumber);

        Menu menu = shadowOf(activity).getOptionsMenu();
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_emergency));
        // The emergency item opens its dialog asynchronously, so the wait holds until the latest
        // dialog is an AlertDialog that has a list view.
        assertTrue(AppStart.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Rows in the dialog use a different format from the screen, "name (number)".
        assertEquals("Mum (0171 2345678)", dialog.getListView().getItemAtPosition(0).toString());
        shadowOf(dialog.getListView()).performItemClick(0);
        // Clicking the row starts an ACTION_DIAL intent, which the shadow records instead of
        // launching; the number goes into a tel: URI exactly as typed, spaces included.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0171 2345678", dial.getDataString());
    }
}
