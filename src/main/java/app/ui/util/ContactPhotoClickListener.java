/*
 * Opens the emergency contact photo menu as a bottom sheet when the photo area of an
 * EmergencyContactPage is tapped. It reads the page's photo controller and the fragment's parent
 * fragment manager at click time. It builds the menu listener as an inner instance of that
 * controller.
 */
package app.ui.util;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.menu.TalnolorBottomSheetMenu;

import androidx.fragment.app.FragmentManager;

import app.emergencycontact.ContactPhotoController;

public class ContactPhotoClickListener implements View.OnClickListener {
    public final EmergencyContactPage contactsPage;

    public ContactPhotoClickListener(EmergencyContactPage contactsPage) {
        this.contactsPage = contactsPage;
    }

    @Override
    public void onClick(View v) {
        ContactPhotoController photoSource = contactsPage.photoSource;
        FragmentManager parentFragmentManager = contactsPage.fragment.getParentFragmentManager();
        new TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu, photoSource.new MenuListener())
                .show(parentFragmentManager, "editContactIconMenu");
    }
}
