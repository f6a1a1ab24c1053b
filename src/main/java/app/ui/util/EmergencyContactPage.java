/*
 * Onboarding page for entering one emergency contact's name, phone number and photo. The layout is
 * inflated once and cached. The click listener, the LiveData bindings and the contacts observer
 * are attached again on each createView call. EmergencyContactObserver copies the first stored
 * contact into the store's view model, which also serves as the page state. proceed saves that
 * view model and then runs the continuation. ContactPhotoClickListener reads photoSource and
 * fragment from this page.
 */
package app.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.talnolor.common.R;
import de.talnolor.ui.view.ErasableEditText;

import app.emergencycontact.ContactPhotoController;
import app.emergencycontact.EmergencyContactStore;

public class EmergencyContactPage extends OnboardingPage {

    public final EmergencyContactStore contactSource;
    public final ContactPhotoController photoSource;

    public final Fragment fragment;

    public View contactView;

    public EmergencyContactPage(@NonNull Context context, Fragment fragment, EmergencyContactStore contactSource, ContactPhotoController photoSource) {
        super(context);
        this.fragment = fragment;
        this.contactSource = contactSource;
        this.photoSource = photoSource;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Hints are set only at first inflation, since the cached view keeps them afterwards.
        if (contactView == null) {
            contactView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_calrotro_onboarding_page_help_contacts, parent, false);

            ErasableEditText name = contactView.findViewById(R.id.emergency_contact_input_name);
            name.setEditTextHint(R.string.haf_kids_onboarding_hint_contact_name);

            ErasableEditText phone = contactView.findViewById(R.id.emergency_contact_input_phonenumber);
            phone.setEditTextHint(R.string.haf_kids_onboarding_hint_contact_phone);

        }

        // This and the following bindings run on every createView call, including when the cached
        // view is reused.
        contactView.findViewById(R.id.emergency_contact_photo_container).setOnClickListener(new ContactPhotoClickListener(this));

        AppUiKt.bindDrawable(contactView.findViewById(R.id.emergency_contact_image_photo), fragment, contactSource.getViewModel().photo);
        AppUiKt.bindErasableEditText(contactView.findViewById(R.id.emergency_contact_input_name), fragment, contactSource.getViewModel().contactName);
        AppUiKt.bindErasableEditText(contactView.findViewById(R.id.emergency_contact_input_phonenumber), fragment, contactSource.getViewModel().phone);

        // Tied to the fragment's lifecycle. Each change in the stored list sets the view model's
        // contact to the first entry, or to null when the list is null or empty.
        contactSource.getViewModel().contactRepository.getContacts().observe(fragment, new EmergencyContactObserver(this));

        return contactView;
    }

    @Override
    public OnboardingPageState getPageState() {
        return contactSource.getViewModel();
    }

    @Override
    public void proceed(Runnable onProceed) {
        // The contact is saved on the view model before the continuation moves the pager on.
        contactSource.getViewModel().save();
        onProceed.run();
    }
}
