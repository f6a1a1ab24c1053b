package app.bottomnav.anim;

import android.animation.Animator;

/**
 * Makes a fresh animator each time a view is to be shown, hidden or moved.
 */
public interface AnimatorFactory {
    Animator createAnimator();
}
