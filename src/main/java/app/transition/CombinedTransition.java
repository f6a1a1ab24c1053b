/*
 * Combines a ChangeTransform and a ChangeBounds into one Transition. Duration, interpolator, path
 * motion and start delay set on it are copied to both children before being stored on itself.
 * Value capture is handed to the children, and createAnimator merges whatever animators they
 * return. The children should be configured only through this object, because setting one directly
 * would leave the three settings out of step.
 */
package app.transition;

import androidx.transition.PathMotion;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.ViewGroup;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;

// Runs two child transitions side by side and keeps their settings in step with this one.
public final class CombinedTransition extends Transition {
    /**
     * Both children write into the same TransitionValues object that the capture methods receive,
     * so one map per view holds both children's entries.
     */
    public final ChangeTransform first = new ChangeTransform();
    public final ChangeBounds second = new ChangeBounds();

    /**
     * The same value goes to both children and to this transition, so all three stay equal; the
     * setters that return a Transition return this for chaining.
     */
    @Override
    public Transition setDuration(long value) {
        first.setDuration(value);
        second.setDuration(value);
        super.setDuration(value);
        return this;
    }

    /**
     * Follows the same pattern as setDuration: the interpolator, even a null one, goes to each
     * child first and then to this transition.
     */
    @Override
    public Transition setInterpolator(TimeInterpolator interpolator) {
        first.setInterpolator(interpolator);
        second.setInterpolator(interpolator);
        super.setInterpolator(interpolator);
        return this;
    }

    /**
     * Unlike the other setters this one returns nothing, so it can't be chained.
     */
    @Override
    public void setPathMotion(PathMotion value) {
        first.setPathMotion(value);
        second.setPathMotion(value);
        super.setPathMotion(value);
    }

    @Override
    public Transition setStartDelay(long value) {
        first.setStartDelay(value);
        second.setStartDelay(value);
        super.setStartDelay(value);
        return this;
    }

    /**
     * This class adds no entries of its own, so the end values hold only what the two children
     * record.
     */
    @Override
    public void captureEndValues(TransitionValues values) {
        first.captureEndValues(values);
        second.captureEndValues(values);
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        first.captureStartValues(values);
        second.captureEndValues(values);
    }

    @Override
    public Animator createAnimator(ViewGroup viewGroup, TransitionValues startValues, TransitionValues endValues) {
        // Both children receive the same start and end values. Either child may return null when
        // it has nothing to animate, and if both do, the first check returns secondAnimator, which
        // is then null.
        Animator firstAnimator = first.createAnimator(viewGroup, startValues, endValues);
        Animator secondAnimator = second.createAnimator(viewGroup, startValues, endValues);
        if (firstAnimator == null) {
            return secondAnimator;
        }
        if (secondAnimator == null) {
            return firstAnimator;
        }
        // An AnimatorSet is built only when both children produced an animator, and playTogether
        // starts them at the same moment.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstAnimator, secondAnimator);
        return animatorSet;
    }
}
