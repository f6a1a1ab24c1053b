package app.emergencycontact;

import android.content.Context;

import app.storage.BitmapStore;

/**
 * The stored emergency contact's source: its form view model and the store of contact photos.
 */
public class EmergencyContactStore {
    public final Context context;
    public final BitmapStore photos;
    public EmergencyContactViewModel viewModel;

    public EmergencyContactStore(Context context) {
        this.context = context;
        this.photos = new BitmapStore(context);
    }

    public EmergencyContactViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new EmergencyContactViewModel(this);
        }
        return viewModel;
    }
}
