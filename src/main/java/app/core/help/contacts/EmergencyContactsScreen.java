/*
 * Builds the contact screen in code: a vertical layout holding the contact page's form, a save
 * button and a list of the stored contacts. A store created for each view supplies the view model.
 * The view model's validity drives the button, and its repository's live contact list rebuilds the
 * rows. Both observers are tied to the view's lifecycle, so they stop when the view is destroyed.
 */
package app.core.help.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.screen.BaseScreen;
import app.emergencycontact.ContactPhotoController;
import app.emergencycontact.EmergencyContactStore;
import app.emergencycontact.EmergencyContactViewModel;
import app.ui.util.AppUiKt;
import app.ui.util.EmergencyContactPage;
import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

/**
 * The emergency contact: the form of the onboarding's contact step, a save button, and the stored
 * contacts (name and number).
 */
public class EmergencyContactsScreen extends BaseScreen {
    public EmergencyContactPage page;
    public LinearLayout contactList;

    public EmergencyContactsScreen() {
        showToolbar = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A title set before attaching is kept; only a missing one falls back to the helpers
        // title.
        if (title == null) {
            title = context.getText(R.string.haf_nav_title_helpers);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        EmergencyContactStore store = new EmergencyContactStore(context);
        // A new store, page and photo controller are created each time the view is built,
        // replacing the earlier page.
        page = new EmergencyContactPage(context, this, store,
                new ContactPhotoController(hostContext, hostContext.getActivityResultHandler(), store));
        EmergencyContactViewModel viewModel = store.getViewModel();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(page.createView(root));
        Button save = new Button(context);
        save.setText(R.string.haf_ok);
        save.setOnClickListener(v -> viewModel.save());
        // Ties the button's enabled state to the view model's validity.
        AppUiKt.bindEnabled(save, getViewLifecycleOwner(), viewModel.getValidity());
        root.addView(save);
        contactList = new LinearLayout(context);
        contactList.setOrientation(LinearLayout.VERTICAL);
        root.addView(contactList);
        viewModel.contactRepository.getContacts().observe(getViewLifecycleOwner(), contacts -> {
            // Each update clears all rows and rebuilds them, so the list always shows the latest
            // contacts; an empty list leaves it blank.
            contactList.removeAllViews();
            for (EmergencyContact contact : contacts) {
                TextView row = new TextView(context);
                row.setText(contact.name + ": " + contact.phoneNumber);
                contactList.addView(row);
            }
        });
        return root;
    }
}
