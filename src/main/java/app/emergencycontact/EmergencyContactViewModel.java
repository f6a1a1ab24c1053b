package app.emergencycontact;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.emergencycontact.storage.room.EmergencyContactDao;
import app.core.util.ExecutorHolder;
import app.ui.util.OnboardingPageState;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

/**
 * The emergency contact form: name, phone number and photo; valid once name and number are given.
 * save stores it in place of the contact it was loaded from.
 */
public class EmergencyContactViewModel implements OnboardingPageState {
    public final EmergencyContactStore store;
    public final EmergencyContactDao contactRepository;
    public final MutableLiveData<String> contactName = new MutableLiveData<>("");
    public final MutableLiveData<String> phone = new MutableLiveData<>("");
    public final MutableLiveData<Drawable> photo = new MutableLiveData<>();
    public final MediatorLiveData<Boolean> validity = new MediatorLiveData<>();
    /** The stored contact the form shows, null for a new one. */
    public EmergencyContact contact;
    /** A photo chosen in this form and not stored yet. */
    public Bitmap photoBitmap;

    public EmergencyContactViewModel(EmergencyContactStore store) {
        this.store = store;
        this.contactRepository = EmergencyContactDatabase.instance.contactDao();
        validity.addSource(contactName, v -> updateValidity());
        validity.addSource(phone, v -> updateValidity());
        updateValidity();
    }

    public void updateValidity() {
        validity.setValue(!TextUtils.isEmpty(contactName.getValue()) && !TextUtils.isEmpty(phone.getValue()));
    }

    @Override
    public LiveData<Boolean> getValidity() {
        return validity;
    }

    /** Shows the stored contact in the form; null (none stored) leaves the form as it is. */
    public void setContact(EmergencyContact contact) {
        this.contact = contact;
        if (contact == null) {
            return;
        }
        contactName.setValue(contact.name);
        phone.setValue(contact.phoneNumber);
        Bitmap bitmap = contact.bitmapStorageId != 0 ? store.photos.load(contact.bitmapStorageId) : null;
        photo.setValue(bitmap != null ? new BitmapDrawable(store.context.getResources(), bitmap) : null);
    }

    public void setPhoto(Bitmap bitmap) {
        photoBitmap = bitmap;
        photo.setValue(new BitmapDrawable(store.context.getResources(), bitmap));
    }

    /** Stores the form's contact (in the background) when name and number are given. */
    public void save() {
        final String name = contactName.getValue();
        final String number = phone.getValue();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
            return;
        }
        final EmergencyContact old = contact;
        final Bitmap newPhoto = photoBitmap;
        photoBitmap = null;
        final EmergencyContact saved = new EmergencyContact(name, number, 0);
        if (old != null) {
            saved.uid = old.uid;
        }
        contact = saved;
        ExecutorHolder.executor.execute(() -> {
            int photoId = old != null ? old.bitmapStorageId : 0;
            if (newPhoto != null) {
                if (photoId != 0) {
                    store.photos.delete(photoId);
                }
                photoId = store.photos.save(newPhoto);
            }
            saved.bitmapStorageId = photoId;
            contactRepository.save(saved);
        });
    }
}
