/*
 * Creates view models by reflection, handing each the BookingService and, for AndroidViewModel
 * subclasses, the Application as well. Any failure during lookup or construction is rethrown
 * unchanged through an unchecked generic cast, so checked reflection exceptions leave create
 * without being wrapped.
 */
package app.booking.viewmodel;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Intrinsics;
import android.app.Application;

import de.talnolor.booking.service.BookingService;


public final class BookingViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final BookingService service;

    public BookingViewModelFactory(Application application, BookingService service) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(service, "service");
        this.application = application;
        this.service = service;
    }

    /**
     * The requested class needs a public constructor that matches the chosen signature; otherwise
     * the NoSuchMethodException from getConstructor propagates as is.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // Subclasses of AndroidViewModel also receive the Application. An exception thrown inside the
            // constructor arrives wrapped in InvocationTargetException.
            return AndroidViewModel.class.isAssignableFrom(modelClass)
                    ? modelClass.getConstructor(Application.class, BookingService.class).newInstance(this.application, this.service)
                    : modelClass.getConstructor(BookingService.class).newInstance(this.service);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Passes reflection exceptions on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original throwable is thrown; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
