package app.transition;

import androidx.transition.SidePropagation;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import android.view.ViewGroup;


/**
 * Example: a delay of 120 with no end state comes back as -120, and zero stays zero.
 */
public class ReverseSlideTransition extends SidePropagation {
    @Override
    public long getStartDelay(ViewGroup viewGroup, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        long delay = super.getStartDelay(viewGroup, transition, startValues, endValues);
        // the sign is flipped unless an end state exists and c() is non-zero for the start state
        return (delay == 0 || (endValues != null && getViewVisibility(startValues) != 0)) ? delay : -delay;
    }
}
