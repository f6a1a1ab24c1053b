/*
 * An Initializer built from the application context; the constructor rejects a null context and
 * keeps nothing.
 */
package app.base;

import android.content.Context;

import app.startup.Initializer;
import kotlin.jvm.internal.Intrinsics;

public final class AppContextInitializer implements Initializer {

    public AppContextInitializer(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
    }

}
