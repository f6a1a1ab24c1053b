/*
 * Animates views that appear or disappear by scaling them, as a Visibility transition: appearing
 * grows from zero to the current scale and disappearing shrinks to zero. captureStartValues
 * records the view's scale under "scale:scaleX" and "scale:scaleY". animateScale uses those
 * recorded values as the starting scale when they differ from the view's live scale. A listener
 * added per animation restores the live scale once the transition ends.
 */
package app.transition;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionValues;
import androidx.transition.Visibility;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;


public class ScaleTransition extends Visibility {
    @Override
    public Animator onAppear(ViewGroup viewGroup, final View view, TransitionValues startValues, TransitionValues endValues) {
        return animateScale(view, 0.0f, 1.0f, startValues);
    }

    @Override
    public Animator onDisappear(ViewGroup viewGroup, final View view, TransitionValues startValues, TransitionValues endValues) {
        return animateScale(view, 1.0f, 0.0f, startValues);
    }

    /**
     * The factors multiply the view's current scale. With scaleX 2.0, appearing runs from 0.0 to
     * 2.0 and disappearing runs from 2.0 to 0.0.
     */
    public final Animator animateScale(final View view, float fromFactor, float toFactor, TransitionValues values) {
        final float scaleX = view.getScaleX();
        final float scaleY = view.getScaleY();
        float startScaleX = scaleX * fromFactor;
        float endScaleX = scaleX * toFactor;
        float startScaleY = scaleY * fromFactor;
        float endScaleY = scaleY * toFactor;
        // values is the start state passed by onAppear and onDisappear. When it is null, the
        // starts computed from the factors are used.
        if (values != null) {
            Float savedScaleX = (Float) values.values.get("scale:scaleX");
            Float savedScaleY = (Float) values.values.get("scale:scaleY");
            // A saved scale replaces only the start, never the end. With live scaleX 2.0 and saved
            // 1.5, disappearing runs from 1.5 to 0.0. A saved value equal to the live one keeps
            // the start computed from the factor.
            if (savedScaleX != null && savedScaleX.floatValue() != scaleX) {
                startScaleX = savedScaleX.floatValue();
            }
            if (savedScaleY != null && savedScaleY.floatValue() != scaleY) {
                startScaleY = savedScaleY.floatValue();
            }
        }
        // The start scale is set on the view before the animator is returned, so the view already
        // shows it when the animation begins.
        view.setScaleX(startScaleX);
        view.setScaleY(startScaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{startScaleX, endScaleX}), ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{startScaleY, endScaleY}));
        // scaleX and scaleY were read before setScaleX changed the view, so the restore uses the
        // scale from before the animation. This matters after disappearing, which leaves the view
        // at 0.
        addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                // put the original scale back and detach this listener
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                transition.removeListener(this);
            }
        });
        return set;
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        // Visibility needs its own visibility entries in the start values to choose between
        // onAppear and onDisappear. This override replaces the inherited capture, so it records
        // those entries through captureEndValues and then adds the scale entries to the same map.
        captureEndValues(values);
        values.values.put("scale:scaleX", Float.valueOf(values.view.getScaleX()));
        values.values.put("scale:scaleY", Float.valueOf(values.view.getScaleY()));
    }
}
