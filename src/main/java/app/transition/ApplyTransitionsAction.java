/*
 * Runs as a React Native UI block: when executed, it resolves the native view with viewId and, if
 * that view is a ViewGroup, starts one delayed transition on it for each map in the "transitions"
 * array of params. Each transition is built from its map by FcmExecutors.createTransition. Only
 * viewId and params are stored, and both are read only inside execute.
 */
package app.transition;

import androidx.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import de.talnolor.messaging.FcmExecutors;


import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;

public class ApplyTransitionsAction implements UIBlock {
    public final int viewId;
    public final ReadableMap params;

    public ApplyTransitionsAction(UiManagerHolder uiManagerHolder, int viewId, ReadableMap params) {
        this.viewId = viewId;
        this.params = params;
    }

    /**
     * A view that is not a ViewGroup is skipped without error; each map in "transitions" is passed
     * to TransitionManager.a in array order.
     */
    @Override
    public void execute(NativeViewHierarchyManager uiManager) {
        try {
            View viewById = uiManager.resolveView(viewId);
            if (viewById instanceof ViewGroup) {
                // With an array of two maps, size is 2 and beginDelayedTransition is called twice
                // on the same group, with index 0 first and then index 1.
                ReadableArray array = params.getArray("transitions");
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    TransitionManager.beginDelayedTransition((ViewGroup) viewById, FcmExecutors.createTransition(array.getMap(i)));
                }
            }
        } catch (IllegalViewOperationException e) {
            // a failed view lookup is ignored
            return;
        }
    }
}
