package base.app.ui.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;

/**
 * A view model built from the arguments of the screen it belongs to.
 */
public abstract class ArgumentViewModel extends AndroidViewModel {

    public final Bundle arguments;

    public ArgumentViewModel(Application application, Bundle arguments) {
        super(application);
        this.arguments = arguments;
    }
}
