package app.main.base.model;

import app.bottomnav.anim.AnimatorFactory;

/**
 * How one view comes and goes with the map input: the animation that shows it and the one that
 * hides it.
 */
public class ViewVisibility {
    public final AnimatorFactory shown;
    public final AnimatorFactory hidden;

    public ViewVisibility(AnimatorFactory shown, AnimatorFactory hidden) {
        this.shown = shown;
        this.hidden = hidden;
    }
}
