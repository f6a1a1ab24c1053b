/*
 * Keeps a QuickWalkFlyout's recenter button in step with its expand or collapse animation,
 * depending on the direction chosen at construction.
 */
package app.map.flyout;

import android.animation.Animator;

import app.core.util.ViewUtils;

public final class FlyoutAnimatorListener implements Animator.AnimatorListener {
    public final QuickWalkFlyout flyout;
    /**
     * True when this listener is attached to an expanding animation, and false when it is attached
     * to a collapsing one.
     */
    public final boolean expanded;

    public FlyoutAnimatorListener(QuickWalkFlyout flyout, boolean z) {

        this.flyout = flyout;
        this.expanded = z;
    }

    @Override
    public void onAnimationCancel(android.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animator) {
        // Collapsing hides the button only once the animation finishes, so it stays visible while
        // the flyout shrinks.
        if (!this.expanded) {
            ViewUtils.setVisible(this.flyout.recenterButton, false, 0, 2);
        }
    }

    @Override
    public void onAnimationRepeat(android.animation.Animator animator) {
    }

    @Override
    public void onAnimationStart(android.animation.Animator animator) {
        // Expanding shows the button at the start, so it is already visible as the flyout grows.
        if (this.expanded) {
            ViewUtils.setVisible(this.flyout.recenterButton, true, 0, 2);
        }
    }
}
