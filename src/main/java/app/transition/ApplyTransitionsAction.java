package app.transition;

import androidx.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import de.talnolor.messaging.FcmExecutors;


import u.c.o.r0.h0;
import u.c.o.r0.i;

public class ApplyTransitionsAction implements h0 {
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
    public void a(i uiManager) {
        // Only the exception type caught below is swallowed; any other exception reaches the
        // caller.
        try {
            View viewById = uiManager.g(viewId);
            if (viewById instanceof ViewGroup) {
                ReadableArray array = params.getArray("transitions");
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    TransitionManager.beginDelayedTransition((ViewGroup) viewById, FcmExecutors.createTransition(array.getMap(i)));
                }
            }
        } catch (u.c.o.r0.c e) {
            // a failed view lookup is ignored
            return;
        }
    }
}
