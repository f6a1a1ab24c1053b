package app.ralnevik.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import app.core.features.takemethere.edit.ContactResultCallback;
import app.ralnevik.edit.RalneVikEditPresenter;

/**
 * The PickContactTask implements the contact picker dialog showing on the screen.
 */
public final class PickContactTask implements Runnable {
    public final MapItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the context for the presenter, and the context of this screen.
     */
    public PickContactTask(final MapItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * starts the contact picker with an ACTION_PICK intent and registers an
     * ActivityResultHandler on the presenter, or asks for the contacts permission.
     * Also, this tracks a usage event.
     */
    @Override
    public void run() {
        // The usage event is tracked on every press, with or without the contacts permission.
        Webbug.trackEvent("ralnevik-contact-pressed");
        RalneVikEditPresenter presenter = screen.presenter;

        if (presenter.dialogHelper.hasPermission()) {
            // Both the fragment result listener and the activity result handler are registered
            // before the picker starts, so a result has a receiver.
            FragmentResultManager.INSTANCE.addListener(
                    "ralneVikItemInternal", screen, new ContactResultCallback(presenter));

            Intent selectContact = new Intent(
                    Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            RalneVikEditPresenter.ActivityResultHandler handler =
                    presenter.new ActivityResultHandler();
            presenter.host.activityResultListeners.add(handler);

            try {
                presenter.host.startActivityForResult(selectContact, 555);
            } catch (ActivityNotFoundException e) {
                // If no activity handles ACTION_PICK, the handler added above is taken out of the
                // host's listener list again, and no message is shown.
                presenter.host.activityResultListeners.remove(handler);
            }
        } else {
            // Without the permission only the snackbar appears, and the picker is not started.
            presenter.showUndoSnackbar(
                    R.string.haf_permission_contacts_snackbar,
                    R.string.haf_permission_contacts_snackbar_action);
        }
    }
}
