/*
 * Connects the item editor's UI actions to a shared RalneVikItemModel: confirmation dialogs,
 * saving with a name-collision check, icon choice by photo, menu or picker, and location or
 * contact results. The inner callback classes run later, after a picker, search or activity
 * returns, and write their results into the model. save() reads the model's posted save state and
 * the store before deciding how to persist. All fields are set in the constructor and shared by
 * the dialogs, callbacks and navigation calls.
 */
package app.ralnevik.edit;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleOwner;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikStore;

import app.base.ActivityResultListener;
import app.base.HostContext;
import app.base.helpers.DialogHelper;
import app.base.helpers.IconPicker;
import app.contacts.ContactReader;
import app.contacts.ContactRecord;
import app.imaging.ImageLoader;
import app.location.core.LocationTracker;
import app.picker.location.LocationListener;
import app.screens.LocationSearchHelper;
import app.screens.MapSearchScreen;
import app.core.search.SearchRequestOptions;
import app.locationsearch.LocationSearchResult;
import app.ralnevik.ui.IconPickerFragment;
import app.core.features.takemethere.edit.IconSelectionHandler;
import app.ui.util.AppUiKt;
import app.utils.BitmapUtils;
import app.utils.IconFactory;
import app.utils.ImagePicker;
import app.utils.PhotoHelper;
import app.utils.PhotoResultListener;
import app.core.screen.BaseScreen;


import java.util.Objects;

/**
 * Presenter for editing a RalneVik item.
 */
public class RalneVikEditPresenter {

    /**
     * Source of the Context, the host and activity host, and the view navigation used by every
     * dialog, picker and close().
     */
    public final HostContext fragment;
    /**
     * Supplies the view for snackbars, the photo helper's hosts and the activityResultListeners
     * list that ActivityResultHandler removes itself from.
     */
    public final BaseScreen host;
    public final RalneVikItemModel model;
    public final IconPicker iconPicker;
    public final DialogHelper dialogHelper;
    /**
     * Built with a PhotoCallback and the emoji mask drawable, so any photo it delivers becomes the
     * item's bitmap icon.
     */
    public final PhotoHelper photoHelper;
    public final ImageLoader imageLoader;


    public RalneVikEditPresenter(HostContext fragment, RalneVikItemModel model, BaseScreen host) {
        this.fragment = fragment;
        this.host = host;
        this.model = model;

        iconPicker = new IconPicker(fragment.getContext());
        dialogHelper = new DialogHelper(fragment.getContext());
        photoHelper = new PhotoHelper(host.getContext(),
                host, host, new PhotoCallback(),
                fragment.getContext().getDrawable(R.drawable.haf_emoji_mask));
        imageLoader = new ImageLoader(fragment.getContext());
    }

    public void askConfirmCancel(Runnable onConfirm) {
        showConfirmDialog(onConfirm, fragment.getContext().getString(de.talnolor.common.R.string.haf_ralnevik_edit_confirm_cancel));
    }

    public void askConfirmDelete(Runnable onConfirm) {
        showConfirmDialog(onConfirm,fragment.getContext().getString(de.talnolor.common.R.string.haf_ralnevik_edit_confirm_delete));
    }

    public void askConfirmNameExists(Runnable onConfirm) {
        // The current item name is passed as the format argument of the message.
        showConfirmDialog(onConfirm, fragment.getContext().getString(de.talnolor.common.R.string.haf_ralnevik_edit_name_exists, model.getItemName()));
    }


    public void close() {
        fragment.getViewNavigation().goBack();
    }

    public void showIconPicker() {
        // Creates a fresh ImagePicker on each call; this local shadows the photoHelper field,
        // which is not used here.
        ImagePicker photoHelper = new ImagePicker(fragment.getHost(), fragment.getActivityHost(), fragment.getViewNavigation(),
                new PhotoCallback());
        photoHelper.setMask(R.drawable.haf_emoji_mask);
        photoHelper.show();
    }

    public final void save() {
        // saveEnabledData is filled by postValue, so it can still be null right after the model is
        // built; null is treated like false.
        Boolean saveAllowed = model.saveEnabledData.getValue();
        if (saveAllowed == null || !saveAllowed) {
            return;
        }

        // A confirm is needed only when the item was renamed onto a name already in the store. For
        // example, original "Home" renamed to "Work" while "Work" is stored gives a dialog;
        // keeping the name "Home" does not.
        boolean confirmNeeded = !Objects.equals(model.item.getName(), model.originalName)
                && RalneVikStore.getInstance().getItem(model.item.getName()) != null;
        if (confirmNeeded) {
            // another item is already stored under the new name - confirm overwrite
            askConfirmNameExists(() -> {
                // With overwrite "Work", model.save deletes the original "Home" entry and replaces
                // "Work". If the user answers no, nothing is saved and the editor stays open.
                model.save(model.getItemName());
                close();
            });
        }
        else {
            // replace the stored item under its original name, if there is one
            String overwrite = model.originalName;
            // The image cache is cleared only when an existing entry is replaced; a new item
            // (originalName null) goes through storeItem in the model.
            if (overwrite != null) imageLoader.clearCache();
            model.save(overwrite);
            close();
        }
    }

    public void saveSafely() { // catches IllegalArgumentException thrown during save
        try {
            save();
        } catch (IllegalArgumentException e) {
            // The editor closes even after a failure, dropping unsaved edits. An exception thrown
            // inside the confirm-dialog lambda happens on the button click, outside this try.
            Toast.makeText(fragment.getContext(), fragment.getContext().getString(de.talnolor.common.R.string.haf_ralnevik_saving_error), Toast.LENGTH_SHORT).show();
            close();
        }
    }

    public void showIconMenu(View view) {
        PopupMenu popup = new PopupMenu(fragment.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.haf_ralnevik_icon_edit, popup.getMenu());
        IconMenuItemClickListener listener = new IconMenuItemClickListener(this);
        popup.setOnMenuItemClickListener(listener);

        if (popup.getMenu().size() == 1) { // if only one menu item, select it directly
            listener.onMenuItemClick(popup.getMenu().getItem(0));
        } else {
            popup.show();
        }
    }


    /**
     * Pre-fills the search with the model's current location name and listens under
     * "ralneVikItemInternal", the same key used by refine searches and contact-address searches
     * below.
     */
    public void openLocationSearch(LifecycleOwner owner) {
        MapSearchScreen screen = new MapSearchScreen();
        SearchRequestOptions options = new SearchRequestOptions();
        options.locationName = model.locationNameData.getValue();
        FcmExecutors.setParameters(screen, options, "ralneVikItemInternal", null);

        FragmentResultManager.INSTANCE.addListener("ralneVikItemInternal", owner, new LocationResultListener(this));
        fragment.getViewNavigation().show(screen, 7);
    }

    public void openMapPicker() {
        // The picker is given the stored icon key, not the one currently chosen in the editor; the
        // selection handler writes the choice into the model.
        IconPickerFragment f= new IconPickerFragment(model.originalIconKey);
        f.listener = new IconSelectionHandler(model);
        fragment.getViewNavigation().show(f, 7);
    }


    public class LocationSearchCallback implements LocationListener {
        @Override
        public void onLocationSelected(final Location loc, int requestCode) {
            if (loc == null) return;

            // The model's update methods call LiveData.setValue, which must run on the main
            // thread, so the change is posted there.
            new Handler(Looper.getMainLooper()).post(()->{
                model.setLocation(loc);
                // The name is filled from the location only when it is empty, so a name the user
                // typed is kept.
                if (model.nameData.getValue() == null || model.nameData.getValue().length() == 0) {
                    model.setName(loc.getName());
                }
                // Initials replace the icon only when there is none or it is the placeholder,
                // matched by constant state; a photo or chosen icon is kept.
                if (model.iconData.getValue() == null || fragment.getContext().getDrawable(de.talnolor.common.R.drawable.haf_emoji_placeholder).getConstantState().equals(model.iconData.getValue().getConstantState())) {
                    String initials = IconFactory.getInitials(model.nameData.getValue());
                    model.setInitials(initials);
                }
            });
        }
    }

    public class LocationSelectCallback implements LocationListener {
        @Override
        public void onLocationSelected(final Location loc, int requestCode) {
            if (loc == null) return;


            // The tracker is given this callback and the request code, so the resolved location
            // comes back through this same method.
            if (loc.getType() == 98) { // resolve this location type through the location tracker first
                new LocationTracker(fragment.getContext(), this, requestCode).requestLocation();
            } else if (loc.isToRefine()) {
                // Locations that need refining go through a search whose result is delivered under
                // the "ralneVikItemInternal" key.
                LocationSearchHelper.startSearch(fragment.getViewNavigation(), loc, new LocationSearchResult("ralneVikItemInternal", null), 0);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    model.setLocation(loc);
                    // Unlike LocationSearchCallback, the name is always replaced by the location's
                    // name.
                    model.setName(loc.getName());
                });
            }
        }
    }

    public class PhotoCallback implements PhotoResultListener {
        @Override public void onPhotoTaken(Bitmap bitmap) {
            // A null bitmap is ignored; setIconBitmap clears any icon key and initials.
            if (bitmap != null) model.setIconBitmap(bitmap);
        }

        @Override public void onPhotoError() {
            Toast.makeText(fragment.getContext(), de.talnolor.common.R.string.haf_ralnevik_photo_error, Toast.LENGTH_LONG).show();
            Log.e("TMT", "canot take photo");
        }
    }


    public final void showUndoSnackbar(int text, int action) {
        // text and action are string resource ids; a click on the action goes to UndoClickListener
        // with this presenter.
        Snackbar snackbar = AppUiKt.createSnackbar(host.getView(), text, 0);
        snackbar.setAction(snackbar.getContext().getText(action), new UndoClickListener(this));
        snackbar.show();
    }

    public final void showConfirmDialog(Runnable onConfirm, String question) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setMessage(question);
        // onConfirm runs only from the positive button; the negative button has no listener and
        // just dismisses the dialog.
        builder.setPositiveButton(R.string.haf_yes, new ConfirmClickListener(onConfirm));
        builder.setNegativeButton(R.string.haf_no, null);
        builder.show();
    }


    public class ActivityResultHandler implements ActivityResultListener {
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 555 is handled; the handler removes itself at once, so it acts on
            // a single result.
            if (requestCode == 555) {
                host.activityResultListeners.remove(this);
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    Context context = fragment.getContext();
                    ContactReader contactReader = new ContactReader(context);

                    // look up the id of the picked contact
                    Long contactId = null;
                    Cursor cursor = null;
                    try {
                        // Resolves the picked contact's "_id". Any failure, a missing row or a
                        // missing column leaves contactId null and skips the contact.
                        cursor = context.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_id");
                            if (columnIndex >= 0) {
                                contactId = cursor.getLong(columnIndex);
                            }
                        }
                    } catch (Exception e) {
                        // contact id stays null
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    ContactRecord record = null;
                    if (contactId != null) {
                        // contactId is a Long, so the selection holds only digits.
                        Cursor contactCursor = contactReader.queryContacts("contact_id=" + contactId);
                        if (contactCursor != null) {
                            if (contactCursor.moveToFirst()) {
                                record = contactReader.readContact(contactCursor, true, true);
                            }
                            contactCursor.close();
                        }
                    }

                    if (record != null) {
                        String name = record.name;
                        String address = record.address;
                        Bitmap avatar = record.photo;
                        model.setName(name);
                        if (address != null && address.length() > 0) {
                            // Runs of line breaks become one separator: "Main St 1\r\nBerlin"
                            // becomes "Main St 1, Berlin". The search result is delivered under
                            // the shared key.
                            String addr1 = address.replaceAll("[\\n\\r]+", ", ");
                            LocationSearchHelper.startSearch(fragment.getViewNavigation(), new Location(addr1), new LocationSearchResult("ralneVikItemInternal", null), 0);
                        } else {
                            // setLocation(null) is never skipped by the equality check, so this
                            // clears the location and marks the item modified.
                            model.setLocation(null);
                        }
                        // The avatar is masked like a taken photo; if masking yields null,
                        // initials from the name are used, and with no name the icon is left as it
                        // was.
                        if (avatar != null) avatar = BitmapUtils.applyMask(avatar, fragment.getContext().getDrawable(R.drawable.haf_emoji_mask));
                        if (avatar != null) model.setIconBitmap(avatar);
                        else if (name != null) model.setInitials(IconFactory.getInitials(name));

                    }
                }
            }
        }
    }
}
