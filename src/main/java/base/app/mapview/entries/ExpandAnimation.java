package base.app.mapview.entries;

import app.bottomnav.anim.AnimatorFactory;

/**
 * The animators to play when the map expands and when it collapses again.
 */
public class ExpandAnimation {
    public final AnimatorFactory expand;
    public final AnimatorFactory collapse;

    public ExpandAnimation(AnimatorFactory expand, AnimatorFactory collapse) {
        this.expand = expand;
        this.collapse = collapse;
    }
}
