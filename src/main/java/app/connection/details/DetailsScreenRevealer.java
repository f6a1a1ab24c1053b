/*
 * Reveals the map on the connection details screen. It shows the map fragment and fades in the
 * container, and the connection name too when set up for it. It then updates the navigation
 * banner. The screen's mapAnimating flag makes this a one-shot action until something resets it.
 */
package app.connection.details;

import android.view.View;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.talnolor.messaging.FcmExecutors;

import app.core.screen.BaseScreen;

import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;


public final class DetailsScreenRevealer implements Runnable {
    public final ConnectionDetailsScreen screen;

    public DetailsScreenRevealer(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        // Once mapAnimating is true, later runs do nothing, so repeated posts cannot restart the
        // reveal.
        if (!screen.mapAnimating) {
            BaseScreen baseScreen = screen.mapFragment;
            if (baseScreen != null) {
                // The map fragment's parent link is cleared before it is shown.
                baseScreen.parent = null;
            }
            FragmentManager childFragmentManager = this.screen.getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // The show transaction uses fade animations, in the same style as the container fade
            // below.
            transaction.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out);
            transaction.show(this.screen.mapFragment);
            transaction.commit();
            ViewGroup viewGroup = this.screen.container;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.VISIBLE);
                Animation loadAnimation = AnimationUtils.loadAnimation(this.screen.getContext(), R.anim.haf_fade_in);
                // FadeListener is created as an inner instance of the screen, so it acts on that
                // screen when the fade ends.
                loadAnimation.setAnimationListener(this.screen.new FadeListener(null));
                this.screen.container.startAnimation(loadAnimation);
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                // The name fades in only when the screen creates its own map fragment and the name
                // view exists.
                if (connectionDetailsScreen.createMapFragment && connectionDetailsScreen.getConnectionName != null) {
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(this.screen.getContext(), R.anim.haf_fade_in);
                    loadAnimation2.setAnimationListener(this.screen.new ToggleFadeListener(true));
                    this.screen.getConnectionName.startAnimation(loadAnimation2);
                }
            }
            // Banner visibility follows the screen's shouldShowBanner once the map is shown.
            FcmExecutors.setNavigationBannerVisibility(this.screen.requireActivity(), this.screen.shouldShowBanner());
            this.screen.mapAnimating = true;
        }
    }
}
