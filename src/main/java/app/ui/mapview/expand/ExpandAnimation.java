package app.ui.mapview.expand;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;

import app.bottomnav.anim.AnimatorFactory;

/**
 * Collapsing the map: the view above it slides back and the map's top padding makes room for it.
 */
public class ExpandAnimation implements AnimatorFactory {
    public final View view;
    public final MapViewModel model;

    public ExpandAnimation(View view, MapViewModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public Animator createAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0f),
                ObjectAnimator.ofInt(model, "mapPaddingTop", 0, view.getHeight()));
        return set;
    }
}
