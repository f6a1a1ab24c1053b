package app.transition;

import androidx.transition.PathMotion;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.ViewGroup;

import s.z.g;

// Runs two child transitions side by side and keeps their settings in step with this one.
public final class CombinedTransition extends Transition {
    /**
     * Both children are created here and never replaced; each setter below copies its value into
     * them.
     */
    public final g first = new g();
    public final s.z.c second = new s.z.c();

    /**
     * The same value goes to both children and to this transition, so all three stay equal; K, M
     * and Q return this for chaining.
     */
    @Override
    public Transition K(long value) {
        first.i_3 = value;
        second.i_3 = value;
        this.i_3 = value;
        return this;
    }

    @Override
    public Transition M(TimeInterpolator interpolator) {
        first.j = interpolator;
        second.j = interpolator;
        this.j = interpolator;
        return this;
    }

    @Override
    public void O(PathMotion value) {
        first.F = value;
        second.F = value;
        this.F = value;
    }

    @Override
    public Transition Q(long value) {
        first.h = value;
        second.h = value;
        this.h = value;
        return this;
    }

    @Override
    public void i(TransitionValues values) {
        first.T(values);
        second.T(values);
    }

    @Override
    public void m(TransitionValues values) {
        first.m(values);
        second.T(values);
    }

    /**
     * Returns null when both children return null, the lone animator when only one does, and
     * otherwise both in one set started together.
     */
    @Override
    public Animator q(ViewGroup viewGroup, TransitionValues startValues, TransitionValues endValues) {
        Animator firstAnimator = first.q(viewGroup, startValues, endValues);
        Animator secondAnimator = second.q(viewGroup, startValues, endValues);
        if (firstAnimator == null) {
            return secondAnimator;
        }
        if (secondAnimator == null) {
            return firstAnimator;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstAnimator, secondAnimator);
        return animatorSet;
    }
}
