/*
 * Click handler that leaves quick-walk follow mode. It reports the event, stops the flyout's
 * follow handler and announces the end to accessibility services through the first view given to
 * the constructor.
 */
package app.map.flyout;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

public final class QuickWalkFollowStopClickListener implements View.OnClickListener {
    public final View view;
    public final FollowContext parent;
    public final View targetView;

    @Override
    public final void onClick(View view2) {
        Webbug.trackEvent("mapflyout-quickwalk-followmode-disabled");
        QuickWalkFlyout.getFollowPositionHandler(this.parent.flyout).stop();
        this.view.announceForAccessibility(this.parent.context.getText(R.string.haf_quick_walk_follow_ended_content_description));
    }

    public QuickWalkFollowStopClickListener(View view2, FollowContext followContext, View view3) {
        this.view = view2;
        this.parent = followContext;
        this.targetView = view3;
    }
}
