package app.transition;

import android.view.ViewGroup;

import s.z.a0;
import s.z.j0;
import s.z.x_2;

/**
 * Example: a delay of 120 with no end state comes back as -120, and zero stays zero.
 */
public class ReverseSlideTransition extends x_2 {
    @Override
    public long a(ViewGroup viewGroup, a0 transition, j0 startValues, j0 endValues) {
        long delay = super.a(viewGroup, transition, startValues, endValues);
        // the sign is flipped unless an end state exists and c() is non-zero for the start state
        return (delay == 0 || (endValues != null && c(startValues) != 0)) ? delay : -delay;
    }
}
