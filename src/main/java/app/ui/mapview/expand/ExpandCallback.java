package app.ui.mapview.expand;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;

import app.bottomnav.anim.AnimatorFactory;

/**
 * Expanding the map: the view above it slides up out of sight and the map's top padding goes to 0.
 */
public class ExpandCallback implements AnimatorFactory {
    public final View view;
    public final MapViewModel model;

    public ExpandCallback(View view, MapViewModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public Animator createAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getHeight()),
                ObjectAnimator.ofInt(model, "mapPaddingTop", view.getHeight(), 0));
        return set;
    }
}
