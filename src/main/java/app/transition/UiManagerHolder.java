/*
 * Wraps a React Native UIManagerModule in a final field so it can be passed around as one object.
 */
package app.transition;

import com.facebook.react.uimanager.UIManagerModule;

public class UiManagerHolder {
    public final UIManagerModule uiManager;

    public UiManagerHolder(UIManagerModule uiManagerModule) {
        this.uiManager = uiManagerModule;
    }
}
