// Stand-in for React Native's JS engine, which cannot run under Robolectric (its bridge and engine are
// native code): the instance manager creates no React context, so no JS bundle is loaded and no JS runs.
// The rest of React Native's Java side is the real library: the abo activities build their instance
// manager and root view, and the native modules are called the way JS would call them.
// Registered in src/test/resources/robolectric.properties.
package rn;

import com.facebook.react.ReactInstanceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReactInstanceManager.class, isInAndroidSdk = false)
public class ShadowReactInstanceManager {

    /** The root views stay attached, waiting for a context that no JS engine will make. */
    @Implementation
    protected void createReactContextInBackground() {
    }
}
