package app.booking.viewmodel;

import android.app.Application;

import de.talnolor.booking.service.BookingService;

import s.p.r0;
import s.p.t0;
import w.t.c.j;

/**
 * Creates view models by reflection, so each class needs a public constructor with exactly the
 * matching parameters.
 */
public final class BookingViewModelFactory implements t0.b {
    public final Application application;
    public final BookingService service;

    public BookingViewModelFactory(Application application, BookingService service) {
        j.e(application, "application");
        j.e(service, "service");
        this.application = application;
        this.service = service;
    }

    @Override
    public <T extends r0> T a(Class<T> modelClass) {
        try {
            j.e(modelClass, "modelClass");
            // Subclasses of s.p.a also receive the Application. An exception thrown inside the
            // constructor arrives wrapped in InvocationTargetException.
            return s.p.a.class.isAssignableFrom(modelClass)
                    ? modelClass.getConstructor(Application.class, BookingService.class).newInstance(this.application, this.service)
                    : modelClass.getConstructor(BookingService.class).newInstance(this.service);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Passes reflection exceptions on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable propagates unwrapped. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
