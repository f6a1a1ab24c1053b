// Stand-in for SoLoader's start under Robolectric, where the app has no native library directory and
// no native libraries: SoLoader is put in its own test mode, in which loading a library does nothing.
// Registered in src/test/resources/robolectric.properties.
package rn;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}
