/*
 * Builds view models by reflection: create looks up the public constructor that takes
 * (Application, Bundle) and passes it the pair this factory was given.
 */
package base.app.ui.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates argument view models through their (Application, Bundle) constructor.
 */
public class ArgumentViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Bundle arguments;

    public ArgumentViewModelFactory(Application application, Bundle arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, arguments);
        } catch (ReflectiveOperationException e) {
            // A class without that public constructor, an abstract class, or a constructor that
            // throws all end here as an IllegalArgumentException naming the class, with the cause
            // kept.
            throw new IllegalArgumentException("cannot create " + modelClass.getName(), e);
        }
    }
}
