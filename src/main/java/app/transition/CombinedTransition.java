package app.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.ViewGroup;

import s.z.a0;
import s.z.g;
import s.z.g0;
import s.z.j0;

// Runs two child transitions side by side and keeps their settings in step with this one.
public final class CombinedTransition extends a0 {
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
    public a0 K(long value) {
        first.i_3 = value;
        second.i_3 = value;
        this.i_3 = value;
        return this;
    }

    @Override
    public a0 M(TimeInterpolator interpolator) {
        first.j = interpolator;
        second.j = interpolator;
        this.j = interpolator;
        return this;
    }

    @Override
    public void O(g0 value) {
        first.F = value;
        second.F = value;
        this.F = value;
    }

    @Override
    public a0 Q(long value) {
        first.h = value;
        second.h = value;
        this.h = value;
        return this;
    }

    @Override
    public void i(j0 values) {
        first.T(values);
        second.T(values);
    }

    @Override
    public void m(j0 values) {
        first.m(values);
        second.T(values);
    }

    /**
     * Returns null when both children return null, the lone animator when only one does, and
     * otherwise both in one set started together.
     */
    @Override
    public Animator q(ViewGroup viewGroup, j0 startValues, j0 endValues) {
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
