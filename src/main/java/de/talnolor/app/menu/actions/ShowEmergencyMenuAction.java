/*
 * A menu action that, when run, reads the emergency contacts from the database's LiveData once and
 * lists them in an alert dialog. run attaches an observer that removes itself on the first value
 * and then calls showContacts. showContacts builds one label per contact and dials the number of
 * the contact that is tapped. The dialog's context is taken from the provider when the dialog is
 * shown, not when the action is built.
 */
package de.talnolor.app.menu.actions;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

import app.base.screen.MenuAction;

import java.util.List;

/**
 * A toolbar action that lists the saved emergency contacts; a tap on one dials the number.
 */
public class ShowEmergencyMenuAction extends MenuAction {

    /** Gives the context the dialog shows in. */
    public interface ContextProvider {
        Context getContext();
    }

    public final ContextProvider contextProvider;

    public ShowEmergencyMenuAction(int priority, ContextProvider contextProvider) {
        super(R.string.haf_nav_title_helpers, de.talnolor.android.R.drawable.haf_menu_settings, priority, null);
        this.contextProvider = contextProvider;
    }

    @Override
    public void run() {
        // A disabled action or a missing database does nothing.
        if (!enabled || EmergencyContactDatabase.instance == null) {
            return;
        }
        LiveData<List<EmergencyContact>> contacts = EmergencyContactDatabase.instance.contactDao().getContacts();
        contacts.observeForever(new Observer<List<EmergencyContact>>() {
            @Override
            public void onChanged(List<EmergencyContact> list) {
                // Removing the observer first makes this a single read, so later changes to the
                // contacts open no further dialogs.
                contacts.removeObserver(this);
                showContacts(list);
            }
        });
    }

    public void showContacts(List<EmergencyContact> contacts) {
        Context context = contextProvider.getContext();
        // The context is fetched before this check, but a null or empty list shows no dialog.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        CharSequence[] names = new CharSequence[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            // Labels read as the name followed by the number in parentheses. Index i in names
            // matches index i in contacts, and the click handler relies on this.
            names[i] = contacts.get(i).name + " (" + contacts.get(i).phoneNumber + ")";
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.haf_nav_title_helpers)
                .setItems(names, (dialog, which) -> {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in; if no app
                        // handles it, the tap does nothing.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts.get(which).phoneNumber)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .show();
    }
}
