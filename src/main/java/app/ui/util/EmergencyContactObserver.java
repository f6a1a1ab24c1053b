package app.ui.util;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.List;

import androidx.lifecycle.Observer;

/**
 * An {@link androidx.lifecycle.Observer} that assigns the loaded contact to the store's view model.
 * If no contact exists, null is set.
 */
public class EmergencyContactObserver implements Observer<List<EmergencyContact>> {
    public final EmergencyContactPage contactsPage;

    public EmergencyContactObserver(EmergencyContactPage contactsPage) {
        this.contactsPage = contactsPage;
    }

    @Override
    public void onChanged(List<EmergencyContact> emergencyContacts) {
        // Only the first contact is used. Null or empty lists set null instead.
        if (emergencyContacts != null && emergencyContacts.size() > 0) {
            contactsPage.contactSource.getViewModel().setContact(emergencyContacts.get(0));
        } else {
            // No emergency contact yet
            contactsPage.contactSource.getViewModel().setContact(null);
        }
    }
}
